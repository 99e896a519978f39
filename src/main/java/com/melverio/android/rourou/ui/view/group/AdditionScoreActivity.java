/*
 * Shows the addition-score layout under a secondary action bar whose back button closes the
 * screen, supplying the layout id, page tag and view setup that AbsBaseFragmentActivity asks for;
 * the other action bar callbacks and the extra-data and variable hooks do nothing.
 */
package com.melverio.android.rourou.ui.view.group;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.ui.view.AbsBaseFragmentActivity;
import com.melverio.android.rourou.ui.widget.ActionBarSecondary;
import com.melverio.android.rourou.ui.widget.ActionBarSecondary.ActionBarSecondaryListener;

public class AdditionScoreActivity extends AbsBaseFragmentActivity implements ActionBarSecondaryListener {

    /**
     * Simple class name, returned by getPageTag as this screen's tag.
     */
    private static final String pageTag = AdditionScoreActivity.class.getSimpleName();

    private ActionBarSecondary actionBar;

    /**
     * Opens this screen with no extras, which matches initExtraData reading none.
     */
    public static void actionStart(Activity startingActivity) {
        Intent intent = new Intent(startingActivity, AdditionScoreActivity.class);
        startingActivity.startActivity(intent);
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.activity_addition_score;
    }

    @Override
    protected void initExtraData() {

    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews() {
        actionBar = (ActionBarSecondary) findViewById(R.id.actionbar);
        // Registering this activity as the listener is what routes action bar taps to the
        // callbacks below; only onBackClick acts, by calling finish.
        actionBar.setActionBarListener(this);
    }

    @Override
    protected String getPageTag() {
        return pageTag;
    }

    @Override
    public void onLeftImgClick(View view) {

    }

    @Override
    public void onBackClick(View view) {
        finish();
    }

    @Override
    public void onRightImgClick(View view) {

    }

    @Override
    public void onRightTextClick(View view) {

    }
}
