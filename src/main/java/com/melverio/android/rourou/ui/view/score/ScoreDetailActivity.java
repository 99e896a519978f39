/*
 * Shows the user's score history as a pull-to-refresh list fetched page by page. On the first
 * visit onResume starts a refresh. loadData then sends the request through ScoreBiz, and the
 * result comes back as an event on the main thread while the screen is registered between onStart
 * and onStop. The event handler replaces the list, advances the page counter and switches the list
 * between pull-down-only and pull-both modes. A load-more flag keeps pull-up and last-item
 * scrolling from starting overlapping page requests.
 */
package com.melverio.android.rourou.ui.view.score;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melverio.android.rourou.R;
import com.melverio.android.rourou.RootApp;
import com.melverio.android.rourou.biz.BizErrorInfo;
import com.melverio.android.rourou.biz.ScoreBiz;
import com.melverio.android.rourou.biz.type.request.QueryScoreDetailRequest;
import com.melverio.android.rourou.biz.type.response.QueryScoreDetailResponse;
import com.melverio.android.rourou.exception.ParamException;
import com.melverio.android.rourou.net.NetErrorInfo;
import com.melverio.android.rourou.ui.adapter.ScoreDetailAdapter;
import com.melverio.android.rourou.ui.view.AbsBaseFragmentActivity;
import com.melverio.android.rourou.ui.widget.ActionBarSecondary;
import com.melverio.android.rourou.util.GoUtils;
import com.melverio.android.rourou.util.LogUtils;
import com.melverio.android.rourou.util.PreferenceUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ScoreDetailActivity extends AbsBaseFragmentActivity implements ActionBarSecondary.ActionBarSecondaryListener {

    private static final String TAG = ScoreDetailActivity.class.getSimpleName();

    /**
     * True until the first successful result arrives; together with an empty list it makes
     * onResume start a refresh.
     */
    private boolean mIsFirstRefresh;
    /**
     * Guard against a second page request while one is in flight. It starts true, so no load-more
     * runs until the first result or a parameter error clears it.
     */
    private boolean mIsLoadMore;

    /**
     * Next page to request; reset to 1 on refresh and advanced only on a successful result.
     */
    private int mPage;

    /**
     * Replaced by the list carried in each successful event, so this field and the adapter's data
     * are re-pointed together.
     */
    private List<QueryScoreDetailResponse.Info> mScoreDetials;

    private ActionBarSecondary mActionBar;

    private ImageView mIvNothingScore;

    private PullToRefreshListView mPullToRefreshListView;
    private ScoreBiz mScoreBiz;
    private ScoreDetailAdapter mScoreDetailAdapter;

    /**
     * Total count reported with each result; compared with the list size to decide whether more
     * pages exist.
     */
    private int mTotal;

    public static void actionStart(Activity activity) {
        Intent intent = new Intent(activity, ScoreDetailActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.activity_score_detail;
    }

    @Override
    protected void initExtraData() {
    }

    @Override
    protected void initVariables() {
        mScoreBiz = ScoreBiz.getInstance(mApplicationContext);
        mScoreDetials = new ArrayList<>();
        mScoreDetailAdapter = new ScoreDetailAdapter(mScoreDetials, this);
        mIsLoadMore = true;
        mIsFirstRefresh = true;
        mPage = 1;
    }

    @Override
    protected void initViews() {
        mActionBar = (ActionBarSecondary) findViewById(R.id.action_bar_score_detail);
        mActionBar.setActionBarListener(this);

        mIvNothingScore = (ImageView) findViewById(R.id.iv_nothing_score);

        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.rlv_score_detail);
        // Only pull-down at first; pull-up is enabled once a result shows fewer rows loaded than
        // the total.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull-down always reloads from page 1 and does not check the load-more guard.
                loadData(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (!mIsLoadMore) {
                    mIsLoadMore = true;
                    loadData(false);
                }
            }
        });
        mPullToRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Example: with 20 of 45 rows loaded, pull-up is enabled and the next page is
                // requested; at 45 of 45, pull-up is turned off.
                if (mScoreDetials.size() < mTotal) {
                    mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                    if (!mIsLoadMore) {
                        mIsLoadMore = true;
                        loadData(false);
                    }
                } else {
                    mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
            }
        });
        mPullToRefreshListView.setAdapter(mScoreDetailAdapter);
    }

    @Override
    protected String getPageTag() {
        return TAG;
    }

    @Override
    public void onBackClick(View v) {
        finish();
    }

    @Override
    public void onLeftImgClick(View v) {

    }

    @Override
    public void onRightImgClick(View v) {

    }

    @Override
    public void onRightTextClick(View v) {

    }

    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only the first visit with no rows auto-refreshes, so returning to the screen after a
        // load keeps the current list.
        if (mIsFirstRefresh && mScoreDetials.size() == 0) {
            pullRefresh();
        }
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        // A page result posted while stopped is not delivered, so the guard and the spinner are
        // reset here and the next load-more can run.
        mIsLoadMore = false;
        mPullToRefreshListView.onRefreshComplete();
        super.onStop();
    }

    private void pullRefresh() {
        // Shows the refresh header; the library then calls onPullDownToRefresh, which loads page
        // 1.
        mPullToRefreshListView.setRefreshing(true);
    }

    private void loadData(boolean isRefresh) {
        try {
            if (isRefresh)
                mPage = 1;
            QueryScoreDetailRequest queryScoreDetailRequest = new QueryScoreDetailRequest();
            String token = PreferenceUtils.getToken(mApplicationContext);
            queryScoreDetailRequest.setToken(token);
            queryScoreDetailRequest.setPage(mPage);
            // Fixed page size of 20, sent together with the current list and the refresh flag.
            queryScoreDetailRequest.setPageSize(20);
            queryScoreDetailRequest.setIsRefresh(isRefresh);
            queryScoreDetailRequest.setListScoreDetails(mScoreDetials);
            // The tag is compared in onEventMainThread so results of requests made by other
            // screens are ignored.
            queryScoreDetailRequest.setTag(TAG);

            mScoreBiz.queryScoreDetail(queryScoreDetailRequest);
        } catch (ParamException e) {
            LogUtils.e(RootApp.getContext(), TAG, e.getMessage(), e);
            // On a parameter error the spinner and the guard are reset here so the user can pull
            // again.
            mPullToRefreshListView.onRefreshComplete();
            if (mIsLoadMore)
                mIsLoadMore = false;
        }
    }

    /**
     * Runs on the main thread for each posted score-detail result; only results whose request
     * carries this screen's tag are handled.
     */
    public void onEventMainThread(ScoreBiz.QueryScoreDetailForeEvent event) {
        QueryScoreDetailRequest request = (QueryScoreDetailRequest) event.getRequest();
        if (request.getTag().equals(TAG)) {
            if (event.isSuccess()) {
                // Success moves to the next page; for example, loading page 1 makes the next
                // request ask for page 2.
                mPage++;
                mTotal = event.getTotal();

                // The list from the event becomes both this field and the adapter's data; an empty
                // list shows the placeholder image.
                mScoreDetials = event.getScoreDetails();
                showEmptyView(mScoreDetials.size() == 0);
                mScoreDetailAdapter.setListScoreDetail(mScoreDetials);

                if (mScoreDetials.size() < mTotal) {
                    mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                } else {
                    mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
                if (mIsFirstRefresh)
                    mIsFirstRefresh = false;
            } else {
                NetErrorInfo netErrorInfo = event.getNetError();
                BizErrorInfo bizErrorInfo = event.getBizError();
                if (netErrorInfo != null) {
                    mToast.setText(netErrorInfo.getMessage());
                    mToast.show();
                } else if (bizErrorInfo != null) {
                    // Business error code 6 sends the user to login and shows the
                    // account-on-other-device message instead of the server's text.
                    if (bizErrorInfo.getCode() == 6) {
                        GoUtils.toLogin(this);
                        mToast.setText(mResources
                                .getString(R.string.account_on_other_device));
                    } else {
                        mToast.setText(bizErrorInfo.getMessage());
                    }
                    mToast.show();
                }
            }
            // Whether the result succeeded or failed, the guard is cleared and the refresh
            // indicator stopped.
            if (mIsLoadMore)
                mIsLoadMore = false;
            mPullToRefreshListView.onRefreshComplete();
        }
    }

    public void showEmptyView(boolean visible){
        // GONE rather than INVISIBLE, so the hidden image takes no space in the layout.
        mIvNothingScore.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
