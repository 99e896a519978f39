/*
 * Shows a topic screen whose secondary action bar only handles the back button, which finishes the
 * activity; the three other action bar callbacks do nothing. The page is reported to the Umeng
 * MobclickAgent when it resumes and pauses.
 */
package com.melverio.android.rourou.ui.view.topic;

import android.os.Bundle;
import android.view.View;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.ui.view.BaseFragmentActivity;
import com.melverio.android.rourou.ui.widget.ActionBarSecondary;
import com.melverio.android.rourou.ui.widget.ActionBarSecondary.ActionBarSecondaryListener;
import com.umeng.analytics.MobclickAgent;

public class MoreTopicActivity extends BaseFragmentActivity implements ActionBarSecondaryListener {

    public static final String TAG = "MoreTopicActivity";

    private ActionBarSecondary actionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_more_topic);

        initVariables();

        initActionBar();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Page start and onResume are paired with the page end and onPause calls in onPause, all
        // under the same TAG.
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    private void initActionBar() {
        actionBar = (ActionBarSecondary) findViewById(R.id.main_actionbar);
        // The activity registers itself, so the click callbacks below receive the action bar
        // events.
        actionBar.setActionBarListener(this);
    }

    @Override
    public void onBackClick(View view) {
        closeActivity();
    }

    @Override
    public void onLeftImgClick(View view) {

    }

    @Override
    public void onRightImgClick(View view) {

    }

    @Override
    public void onRightTextClick(View view) {

    }

    private void closeActivity() {
        finish();
    }
}
