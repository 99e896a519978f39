/*
 * Hosts the plan-choosing screen defined by its layout, with an action bar whose back button
 * finishes the activity and whose right image opens ScoreActivity. Callers can pass a source tag.
 * When it equals SquareFragment.TAG, the title becomes the hot-plans string, and otherwise the
 * layout's title stays.
 */
package com.melverio.android.rourou.ui.view.task;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.ui.view.AbsBaseFragmentActivity;
import com.melverio.android.rourou.ui.view.discovery.SquareFragment;
import com.melverio.android.rourou.ui.view.score.ScoreActivity;
import com.melverio.android.rourou.ui.widget.ActionBarSecondary;

public class ChoosePlanActivity extends AbsBaseFragmentActivity {

    public static final String TAG = ChoosePlanActivity.class.getSimpleName();

    private ActionBarSecondary mActionBar;
    /**
     * Null when the activity was started through the one-argument actionStart.
     */
    private String mFrom;

    public static void actionStart(Activity activity) {
        Intent intent = new Intent(activity, ChoosePlanActivity.class);
        activity.startActivity(intent);
    }

    /**
     * The from value is compared in initViews to pick the title.
     */
    public static void actionStart(Activity activity, String from) {
        Intent intent = new Intent(activity, ChoosePlanActivity.class);
        intent.putExtra("com.melverio.android.rourou.extra.FROM", from);
        activity.startActivity(intent);
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.activity_choose_plan;
    }

    @Override
    protected void initExtraData() {

    }

    @Override
    protected void initVariables() {
        // Read here rather than in initExtraData. initViews depends on it being set.
        mFrom = getIntent().getStringExtra("com.melverio.android.rourou.extra.FROM");
    }

    @Override
    protected void initViews() {
        mActionBar = (ActionBarSecondary) findViewById(R.id.action_bar);
        mActionBar.setActionBarListener(new ActionBarSecondary.ActionBarSecondaryListener() {
            @Override
            public void onBackClick(View view) {
                finish();
            }

            @Override
            public void onLeftImgClick(View view) {

            }

            @Override
            public void onRightImgClick(View view) {
                ScoreActivity.actionStart(ChoosePlanActivity.this);
            }

            @Override
            public void onRightTextClick(View view) {

            }
        });
        // The constant is on the left, so a null mFrom simply keeps the default title.
        if (SquareFragment.TAG.equals(mFrom)){
            mActionBar.setTitle(getString(R.string.hot_plans));
        }
    }

    @Override
    protected String getPageTag() {
        return TAG;
    }
}
