/*
 * A dialog with a title and two actions, both forwarded to an ICheckPointsListenner: one to browse
 * the rules, one for done. The title is fixed at construction and set in onCreate; the listener
 * can be set at any time before a tap, as each click handler reads the field when clicked.
 */
package com.melverio.android.rourou.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.melverio.android.rourou.R;

/**
 * Tells the user the level a feature needs; offers the level rules or closing. Neither button
 * dismisses the dialog: the listener does.
 */
public class CheckLevelDialog extends Dialog {

    private final String mTitle;

    private ICheckPointsListenner mCheckPointsListenner;

    public CheckLevelDialog(Context context, String title) {
        super(context, R.style.ThemeNoTitleDialog);
        mTitle = title;
    }

    public void setCheckPointsListenner(ICheckPointsListenner checkPointsListenner) {
        mCheckPointsListenner = checkPointsListenner;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_check_level);
        ((TextView) findViewById(R.id.tv_check_level_title)).setText(mTitle);
        findViewById(R.id.tv_browse_rules).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set the buttons do nothing, and as neither dismisses, the
                // dialog then stays open until it is cancelled, for instance with back.
                if (mCheckPointsListenner != null) {
                    mCheckPointsListenner.browseRules();
                }
            }
        });
        findViewById(R.id.tv_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCheckPointsListenner != null) {
                    mCheckPointsListenner.done();
                }
            }
        });
    }

    public interface ICheckPointsListenner {
        void browseRules();

        void done();
    }
}
