/*
 * Shows the paged history of point records in a pull-to-refresh list, with an image in place of
 * the list when it is empty. queryScoreDetails sends 20 records per page with the current page
 * number. ScoreBiz answers with a QueryScoreDetailForeEvent, handled on the main thread, which
 * advances the page, replaces the shown list, and turns pulling from the end on or off. The
 * refresh and last-item listeners live in other classes and reach this state through the public
 * static helpers. loadPending marks a page request in flight; it is cleared by this screen's
 * replies, by a parameter error, and by onStop.
 */
package com.melverio.android.rourou.ui.view.group;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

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

import unnamed.ScoreDetailLastItemListener;
import unnamed.ScoreDetailRefreshListener;

public class ScoreDetailActivity extends AbsBaseFragmentActivity implements
        ActionBarSecondary.ActionBarSecondaryListener {
    /**
     * Used as the request tag so that only this screen's replies are handled.
     */
    private static final String TAG = ScoreDetailActivity.class.getSimpleName();

    private ScoreBiz scoreBiz;

    private ActionBarSecondary actionBar;

    private PullToRefreshListView listView;
    private ImageView emptyView;

    private List<QueryScoreDetailResponse.Info> scoreDetails;

    private ScoreDetailAdapter scoreDetailAdapter;

    private boolean autoLoad;// 自动加载
    /**
     * Starts true in initVariables, so isLoadPending reports a load in progress until the first
     * reply, a parameter error or onStop clears it.
     */
    private boolean loadPending;
    /**
     * The next page to request: 1 after a refresh, incremented after each successful reply.
     */
    private int page;
    /**
     * Total record count from the last successful reply, compared with the size of the loaded
     * list.
     */
    private int totalCount;

    // 供外部监听器访问的辅助方法
    public static void requestScoreDetails(ScoreDetailActivity activity, boolean isRefresh) {
        activity.queryScoreDetails(isRefresh);
    }

    public static boolean isLoadPending(ScoreDetailActivity activity) {
        return activity.loadPending;
    }

    public static List getScoreDetails(ScoreDetailActivity activity) {
        return activity.scoreDetails;
    }

    /**
     * Returns the value it stores, so a caller can set and test the flag in one expression.
     */
    public static boolean setLoadPending(ScoreDetailActivity activity, boolean loadPending) {
        activity.loadPending = loadPending;
        return loadPending;
    }

    public static int getTotalCount(ScoreDetailActivity activity) {
        return activity.totalCount;
    }

    public static PullToRefreshListView getListView(ScoreDetailActivity activity) {
        return activity.listView;
    }

    public static void actionStart(Activity from) {
        Intent intent = new Intent(from, ScoreDetailActivity.class);
        from.startActivity(intent);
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
        scoreBiz = ScoreBiz.getInstance(mApplicationContext);
        scoreDetails = new ArrayList<QueryScoreDetailResponse.Info>();
        scoreDetailAdapter = new ScoreDetailAdapter(scoreDetails, this);
        loadPending = true;
        autoLoad = true;
        page = 1;
    }

    @Override
    protected void initViews() {
        actionBar = (ActionBarSecondary) findViewById(R.id.action_bar_score_detail);
        actionBar.setActionBarListener(this);
        emptyView = (ImageView) findViewById(R.id.iv_nothing_score);
        listView = (PullToRefreshListView) findViewById(R.id.rlv_score_detail);
        // Pulling from the end is off at first. The reply handler turns it on while more records
        // remain than are loaded.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView.setOnRefreshListener(new ScoreDetailRefreshListener(this));
        listView.setOnLastItemVisibleListener(new ScoreDetailLastItemListener(
                this));
        listView.setAdapter(scoreDetailAdapter);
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
    public void onRightTextClick(View view) {

    }

    @Override
    public void onRightImgClick(View view) {

    }

    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A failed first load leaves autoLoad true, so coming back to an empty screen retries
        // through the refreshing state.
        if (autoLoad && scoreDetails.size() == 0) {
            startRefreshing();
        }
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        // A page reply posted while stopped is not delivered, so the pending flag and the spinner
        // are reset here and the next load-more can run.
        loadPending = false;
        listView.onRefreshComplete();
        super.onStop();
    }

    private void startRefreshing() {
        listView.setRefreshing(true);
    }

    private void queryScoreDetails(boolean isRefresh) {
        try {

            // A refresh restarts at page 1. The reset happens before the request is built, so it
            // holds even if building throws.
            if (isRefresh) {
                page = 1;
            }

            QueryScoreDetailRequest scoreDetailRequest = new QueryScoreDetailRequest();

            // 设置token
            String token = PreferenceUtils.getToken(mApplicationContext);
            scoreDetailRequest.setToken(token);

            // 设置pageNo
            scoreDetailRequest.setPage(page);
            // 设置pageSize
            scoreDetailRequest.setPageSize(20);

            // 是否主动刷新
            scoreDetailRequest.setIsRefresh(isRefresh);

            // The currently shown list travels with the request. The reply handler later replaces
            // scoreDetails with the event's list instead of appending to it here.
            scoreDetailRequest.setListScoreDetails(scoreDetails);

            scoreDetailRequest.setTag(TAG);

            scoreBiz.queryScoreDetail(scoreDetailRequest);

        } catch (ParamException exception) {
            LogUtils.e(RootApp.getContext(), TAG, exception.getMessage(),
                    exception);
            // No reply event is handled on this path, so it must end the spinner and clear
            // loadPending itself. Otherwise the list would stay in its refreshing state with
            // loadPending set.
            listView.onRefreshComplete();

            if (loadPending) {
                loadPending = false;
            }
        }

    }

    public void onEventMainThread(ScoreBiz.QueryScoreDetailForeEvent event) {

        if (((QueryScoreDetailRequest) event.getRequest()).getTag().equals(TAG)) {

            if (event.isSuccess()) {
                // The page advances after every success, refresh or not. A refresh asks for page 1
                // and leaves page at 2, and each later load asks for the page after the last one.
                page++;
                totalCount = event.getTotal();
                scoreDetails = event.getScoreDetails();

                // The empty image reflects the newly received list, so a refresh that returns no
                // records shows it.
                showEmptyView(scoreDetails.size() == 0);

                scoreDetailAdapter.setListScoreDetail(scoreDetails);

                // 如果加载到的item小于总的item
                if (scoreDetails.size() < totalCount) {
                    // Example: with 45 records in total, 20 loaded is fewer than 45, so the mode
                    // becomes BOTH and the end can be pulled. Once 45 are loaded, the mode goes
                    // back to PULL_FROM_START.
                    listView.setMode(PullToRefreshBase.Mode.BOTH);
                } else {
                    listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }

                if (autoLoad) {
                    autoLoad = false;
                }


            } else {
                NetErrorInfo netError = event.getNetError();
                BizErrorInfo bizError = event.getBizError();

                if (netError != null) {
                    // 网络请求失败
                    mToast.setText(netError.getMessage());
                    mToast.show();
                } else if (bizError != null) {
                    // 业务处理失败
                    if (bizError.getCode() == 6) {
                        // Code 6 sends the user to login with the message for an account used on
                        // another device.
                        GoUtils.toLogin(this);
                        mToast.setText(mResources
                                .getString(R.string.account_on_other_device));
                    } else {
                        mToast.setText(bizError.getMessage());
                    }
                    mToast.show();
                }
            }
            // Runs after both success and failure, so a failed page request does not leave
            // loadPending set.
            if (loadPending) {
                loadPending = false;
            }

            listView.onRefreshComplete();

        }

    }


    /**
     * Visible only when the last successful reply held no records. Failures leave it as it was.
     */
    public void showEmptyView(boolean show) {
        if (show) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }
}
