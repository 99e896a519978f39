package com.melverio.android.rourou.ui.view.task;

import android.app.DialogFragment;

public class WeightDialog extends DialogFragment {


    /**
     * Recreation after a configuration change goes through this constructor, so pass data through
     * setArguments.
     */
    public WeightDialog() {
        // Required empty public constructor
    }

}
