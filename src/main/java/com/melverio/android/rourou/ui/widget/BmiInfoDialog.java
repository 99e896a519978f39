package com.melverio.android.rourou.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.melverio.android.rourou.R;

/**
 * Shows a fixed layout only. No buttons or callbacks are wired here.
 */
public class BmiInfoDialog extends Dialog {

    public static final String TAG = "BmiInfoDialog";
    private Context context;

    public BmiInfoDialog(Context context) {
        super(context, R.style.ThemeBodyDataDialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_bmi_info);
    }
}
