/*
 * Shows a warning text in a dialog built from a layout; onCreate inflates it and caches the text
 * view that setWarning writes into.
 */
package com.melverio.android.rourou.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.melverio.android.rourou.R;

/**
 * Shows a short tip. Set it after show(), when the view exists.
 */
public class FeedBackWarningDialog extends Dialog {

    private TextView mTvWarning;

    public FeedBackWarningDialog(Context context) {
        super(context, R.style.ThemeNoTitleDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_feedback_warning);
        // A tap outside the dialog cancels it, so callers cannot count on the warning staying up
        // until they dismiss it.
        setCanceledOnTouchOutside(true);
        mTvWarning = (TextView) findViewById(R.id.tv_warning);
    }

    public void setWarning(String warning) {
        mTvWarning.setText(warning);
    }
}
