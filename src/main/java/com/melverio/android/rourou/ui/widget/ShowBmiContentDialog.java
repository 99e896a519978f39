/*
 * A title-less DialogFragment that shows the dialog_show_bmi_content layout, with a close image
 * that dismisses it. showDialog keeps one shared instance and shows it through whichever
 * FragmentManager it is given.
 */
package com.melverio.android.rourou.ui.widget;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.melverio.android.rourou.R;

public class ShowBmiContentDialog extends DialogFragment {

    /**
     * Kept for the life of the process and reused by every showDialog call, whatever
     * FragmentManager is passed.
     */
    private static ShowBmiContentDialog sInstance;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Requested here because the window feature must be set before the dialog receives its
        // content, which happens after this view is returned.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_show_bmi_content, container, false);
        ImageView closeButton = (ImageView) view.findViewById(R.id.iv_bmi_content_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }

    /**
     * Every call shows the same instance, with no tag, unless it is already added.
     */
    public static void showDialog(FragmentManager fragmentManager) {
        if (sInstance == null) {
            sInstance = new ShowBmiContentDialog();
        }
        // Prevents showing the same fragment a second time while it is still attached.
        if (sInstance.isAdded()) {
            return;
        }
        sInstance.show(fragmentManager, null);
    }
}
