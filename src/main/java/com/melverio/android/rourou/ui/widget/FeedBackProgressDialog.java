package com.melverio.android.rourou.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melverio.android.rourou.R;

/**
 * Shows how far an item has got: its name, "got / max" and a progress bar. Set the values after
 * show(), when the views exist.
 */
public class FeedBackProgressDialog extends Dialog {

    private TextView mTvItem;

    private TextView mTvProgress;

    private ProgressBar mPbProgress;

    public FeedBackProgressDialog(Context context) {
        super(context, R.style.ThemeNoTitleDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_feedback_progress);
        setCanceledOnTouchOutside(true);
        mTvItem = (TextView) findViewById(R.id.tv_progress_item);
        mTvProgress = (TextView) findViewById(R.id.tv_progress_value);
        mPbProgress = (ProgressBar) findViewById(R.id.pb_progress);
    }

    public void setDialogProgressItem(String item) {
        mTvItem.setText(item);
    }

    /**
     * got and max are numbers as text; a value that does not parse counts as 0.
     */
    public void setDialogProgress(String got, String max) {
        int gotValue = parse(got);
        int maxValue = parse(max);
        mTvProgress.setText(gotValue + "/" + maxValue);
        mPbProgress.setMax(maxValue);
        mPbProgress.setProgress(Math.min(gotValue, maxValue));
    }

    private static int parse(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (NullPointerException | NumberFormatException e) {
            return 0;
        }
    }
}
