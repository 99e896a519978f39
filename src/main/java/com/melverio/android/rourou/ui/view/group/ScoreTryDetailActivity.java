/*
 * Static page that shows the activity_score_try_detail layout under an action bar. Only the back
 * button acts, by finishing the activity; the page reads no extras and loads nothing.
 */
package com.melverio.android.rourou.ui.view.group;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.ui.view.AbsBaseFragmentActivity;
import com.melverio.android.rourou.ui.widget.ActionBarSecondary;

public class ScoreTryDetailActivity extends AbsBaseFragmentActivity
        implements ActionBarSecondary.ActionBarSecondaryListener {

    private static final String TAG = ScoreTryDetailActivity.class.getSimpleName();

    private ActionBarSecondary actionBar;

    @Override
    protected int getContentViewLayout() {
        return R.layout.activity_score_try_detail;
    }

    @Override
    protected void initExtraData() {

    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews() {
        // The action bar reports its clicks to this activity, which is how onBackClick gets
        // called.
        actionBar = (ActionBarSecondary) findViewById(R.id.action_bar);
        actionBar.setActionBarListener(this);
    }

    @Override
    protected String getPageTag() {
        return TAG;
    }

    @Override
    public void onBackClick(View view) {
        finish();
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

    /**
     * PersonalTagScoreActivity opens this page from list position 7, and the intent carries no
     * extras.
     */
    public static void actionStart(Activity activity) {
        Intent intent = new Intent(activity, ScoreTryDetailActivity.class);
        activity.startActivity(intent);
    }
}
