/*
 * Shows a guide layout in a titleless dialog; the click listener set in onCreate on its
 * acknowledgement view dismisses it.
 */
package com.melverio.android.rourou.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.melverio.android.rourou.R;

/**
 * First-time hint on how a task is punched; closed by its "got it" button.
 */
public class GuidePunchDialog extends Dialog {

    public GuidePunchDialog(Context context) {
        super(context, R.style.ThemeNoTitleDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_guide_punch);
        // The view is looked up after setContentView, because before that findViewById has no
        // content to search.
        findViewById(R.id.tv_got_it).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
