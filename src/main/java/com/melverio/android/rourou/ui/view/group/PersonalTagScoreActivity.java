/*
 * Shows the user's score summary in a pull-to-refresh list and opens detail pages from its rows.
 * sendScoreRequest hands ScoreBiz a ScoreRequest carrying the stored token. The answer comes back
 * as a QueryScoreForeEvent, delivered on the main thread through EventBus, which this activity
 * subscribes to only between onStart and onStop. The event handler rebuilds personalScores into
 * seven rows for ScoreTagAdapter, and onItemClick maps list positions onto those rows.
 * requestScore and getLoadingDialog are static bridges that let code outside the class reach
 * private members.
 */
package com.melverio.android.rourou.ui.view.group;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melverio.android.rourou.R;
import com.melverio.android.rourou.biz.BizErrorInfo;
import com.melverio.android.rourou.biz.ScoreBiz;
import com.melverio.android.rourou.biz.data.PersonalScore;
import com.melverio.android.rourou.biz.type.request.ScoreRequest;
import com.melverio.android.rourou.biz.type.response.ScoreResponse;
import com.melverio.android.rourou.exception.ParamException;
import com.melverio.android.rourou.net.NetErrorInfo;
import com.melverio.android.rourou.ui.adapter.ScoreTagAdapter;
import com.melverio.android.rourou.ui.view.AbsBaseFragmentActivity;
import com.melverio.android.rourou.ui.view.score.ScoreDetailActivity;
import com.melverio.android.rourou.ui.widget.ActionBarSecondary;
import com.melverio.android.rourou.ui.widget.LoadingDialog;
import com.melverio.android.rourou.util.GoUtils;
import com.melverio.android.rourou.util.LogUtils;
import com.melverio.android.rourou.util.PreferenceUtils;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import unnamed.PersonalTagRefreshListener;
import unnamed.RetryScoreRunnable;

public class PersonalTagScoreActivity extends AbsBaseFragmentActivity implements
        AdapterView.OnItemClickListener,
        ActionBarSecondary.ActionBarSecondaryListener {

    private static final String TAG = PersonalTagScoreActivity.class.getSimpleName();

    private ScoreBiz scoreBiz;

    private PullToRefreshListView listView;

    /**
     * Rows drawn by the list. The adapter is built over this list in initViews, and each
     * successful result hands the adapter a fresh list.
     */
    private List<PersonalScore> personalScores;

    private ScoreTagAdapter tagAdapter;
    private ActionBarSecondary actionBar;
    /**
     * Set true in initVariables. Together with an empty list, it makes onResume start the pull
     * indicator.
     */
    private boolean shouldAutoRefresh;

    @Override
    protected int getContentViewLayout() {
        return R.layout.activity_personal_tag_score;
    }

    @Override
    protected void initExtraData() {

    }

    @Override
    protected void initVariables() {
        // Results of scoreBiz.queryScore are consumed in onEventMainThread, not taken from the
        // call itself.
        scoreBiz = ScoreBiz.getInstance(this);
        personalScores = new ArrayList<>();
        shouldAutoRefresh = true;
    }

    @Override
    protected void initViews() {
        actionBar = (ActionBarSecondary) findViewById(R.id.action_bar);
        actionBar.setActionBarListener(this);

        tagAdapter = new ScoreTagAdapter(this, personalScores);
        listView = (PullToRefreshListView) findViewById(R.id.plv_personal_tag_score);
        listView.setAdapter(tagAdapter);
        listView.setOnItemClickListener(this);
        listView.setOnRefreshListener(new PersonalTagRefreshListener(this));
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

    @Override
    protected void onResume() {
        super.onResume();
        // Auto-refreshes only while no rows are shown, so returning from a detail page keeps the
        // current rows without starting a new pull.
        if (shouldAutoRefresh && personalScores.size() == 0) {
            showRefreshing();
        }
    }

    private void showRefreshing() {
        // Only puts the list into its refreshing state; this method sends no request itself.
        listView.setRefreshing(true);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions run one above the row index built in onEventMainThread. Position 1 is the
        // total row (index 0), and positions 4 to 7 are the base, addition, explain and try-detail
        // rows (indexes 3 to 6). Positions 2 and 3, the today and tags rows, open nothing. Each
        // branch logs a Umeng event before starting its page.
        switch (position) {
            case 1:
                MobclickAgent.onEvent(mApplicationContext,
                        "chakanwodejichujifen");
                ScoreDetailActivity.actionStart(this);
                break;
            case 4:
                MobclickAgent.onEvent(mApplicationContext,
                        "chakanjifenxiangqing");
                BaseScoreActivity.actionStart(this);
                break;
            case 5:
                MobclickAgent.onEvent(mApplicationContext,
                        "leadfujiajifen");
                AdditionScoreActivity.actionStart(this);
                break;
            case 6:
                MobclickAgent.onEvent(mApplicationContext,
                        "scoreInfoClick");
                ScoreExplainActivity.actionStart(this);
                break;
            case 7:
                MobclickAgent.onEvent(mApplicationContext,
                        "scoreMoreinfo");
                ScoreTryDetailActivity.actionStart(this);
                break;
            default:
                break;
        }
    }

    /**
     * Both outcomes end with onRefreshComplete, so the pull indicator is released after a success
     * or a failure.
     */
    public void onEventMainThread(ScoreBiz.QueryScoreForeEvent event) {
        if (event.isSuccess()) {
            ScoreResponse scoreResponse = (ScoreResponse) event.getResponse();
            if (personalScores != null) {
                personalScores = new ArrayList<>();
            }

            // With no data the list is left empty and the adapter keeps its previous rows.
            if (scoreResponse.getData() != null) {
                personalScores = new ArrayList<>();
                // Rows in order are total points, today's points, a row carrying the tag list,
                // then four link rows. The fifth argument is 0, 1, 2 and 3 for the first four rows
                // and 4 for the last three.
                personalScores.add(new PersonalScore(R.drawable.ic_score_total,
                        R.string.score_total, scoreResponse.getData().getPoints()+"",
                        R.drawable.ic_score_arrow, 0, null));
                personalScores.add(new PersonalScore(R.drawable.ic_score_today,
                        R.string.score_today, scoreResponse.getData()
                        .getToday()+"", 0, 1, null));
                personalScores.add(new PersonalScore(0, 0, "",
                        R.drawable.ic_score_report, 2,
                        scoreResponse.getData().getTags()));

                personalScores.add(new PersonalScore(R.drawable.ic_score_item,
                        R.string.score_base, "", R.drawable.ic_score_arrow, 3, null));
                personalScores.add(new PersonalScore(R.drawable.ic_score_item,
                        R.string.score_addition, "",
                        R.drawable.ic_score_arrow, 4, null));
                personalScores.add(new PersonalScore(R.drawable.ic_score_item,
                        R.string.score_explain, "",
                        R.drawable.ic_score_arrow, 4, null));
                personalScores.add(new PersonalScore(R.drawable.ic_score_item,
                        R.string.score_try_detail, "",
                        R.drawable.ic_score_arrow, 4, null));
                // Passes the new list object to the adapter, which otherwise keeps drawing the old
                // one.
                tagAdapter.setPersonalScore(personalScores);
            }
        } else {
            NetErrorInfo netError = event.getNetError();
            BizErrorInfo bizError = event.getBizError();

            // A network error takes precedence over a business error; if neither is set, no
            // message is shown.
            if (netError != null) {
                mToast.setText(netError.getMessage());
                mToast.show();
            } else if (bizError != null) {
                // Business code 6 opens the login page for a result and shows the
                // account_on_other_device text instead of the server message.
                if (bizError.getCode() == 6) {
                    GoUtils.toLoginForResult(this);
                    mToast.setText(mResources.
                            getString(R.string.account_on_other_device));
                } else {
                    mToast.setText(bizError.getMessage());
                }
                mToast.show();
            }
        }
        listView.onRefreshComplete();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Because registration spans onStart to onStop, replies posted while the page is stopped
        // are not received here.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);

        super.onStop();
    }

    /**
     * Starts the page with no extras, which matches the empty initExtraData.
     */
    public static void actionStart(Activity activity) {
        Intent intent = new Intent(activity, PersonalTagScoreActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Static entry point so code outside the class can trigger the private sendScoreRequest.
     */
    public static void requestScore(PersonalTagScoreActivity activity) {
        activity.sendScoreRequest();
    }


    private void sendScoreRequest() {
        ScoreRequest request = new ScoreRequest();
        request.setToken(PreferenceUtils.getToken(mApplicationContext));
        try {
            scoreBiz.queryScore(request);
        } catch (ParamException e) {
            LogUtils.e(mApplicationContext, TAG, e.getMessage(), e);
            // A ParamException is logged and the call is retried 500 ms later through mHandler
            // with a RetryScoreRunnable holding this activity. The pull indicator is not completed
            // in the meantime.
            mHandler.postDelayed(new RetryScoreRunnable(this), 500L);
        }
    }

    /**
     * Static accessor for the inherited mLoadingDialog, used by code outside the class.
     */
    public static LoadingDialog getLoadingDialog(PersonalTagScoreActivity activity) {
        return activity.mLoadingDialog;
    }
}
