/*
 * Points screen. A list header shows total and today's points plus entries to the points detail
 * screen and the points shop, above a list of point items. Tapping an item opens a dialog that
 * closes after two seconds. loadData sends a request through ScoreBiz tagged with TAG. The reply
 * returns as a QueryMyScoreForeEvent on EventBus and is handled on the main thread: it fills the
 * header, passes the items to the adapter, and ends the pull-to-refresh state. The item list, the
 * shop URL and the autoLoad flag are shared by that handler, onResume and onClick.
 */
package com.melverio.android.rourou.ui.view.group;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melverio.android.rourou.R;
import com.melverio.android.rourou.biz.BizErrorInfo;
import com.melverio.android.rourou.biz.ScoreBiz;
import com.melverio.android.rourou.biz.type.request.QueryMyScoreRequest;
import com.melverio.android.rourou.biz.type.response.QueryMyScoreResponse;
import com.melverio.android.rourou.exception.ParamException;
import com.melverio.android.rourou.net.NetErrorInfo;
import com.melverio.android.rourou.ui.adapter.ScoreAdapter;
import com.melverio.android.rourou.ui.view.AbsBaseFragmentActivity;
import com.melverio.android.rourou.ui.view.CreditActivity;
import com.melverio.android.rourou.ui.view.event.RefreshScorePointEvent;
import com.melverio.android.rourou.ui.widget.ActionBarSecondary;
import com.melverio.android.rourou.ui.widget.FeedBackProgressDialog;
import com.melverio.android.rourou.ui.widget.FeedBackWarningDialog;
import com.melverio.android.rourou.util.GoUtils;
import com.melverio.android.rourou.util.LogUtils;
import com.melverio.android.rourou.util.PreferenceUtils;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import unnamed.ProgressDismissTask;
import unnamed.ScoreRefreshListener;
import unnamed.WarningDismissTask;

/**
 * 我的，积分界面
 */
public class ScoreActivity extends AbsBaseFragmentActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener,
        ActionBarSecondary.ActionBarSecondaryListener {
    /**
     * Serves as the request tag that matches replies to this screen, and as the page tag.
     */
    public static final String TAG = ScoreActivity.class.getSimpleName();

    private TextView myScoreView;// 我的积分
    private TextView todayPointView;// 今日获得的积分

    private RelativeLayout myScoreLayout;// 基础(安全)
    private RelativeLayout storeLayout;// 积分商店

    private PullToRefreshListView pullToRefreshListView;// 我的积分列表

    /**
     * Starts as the empty list the adapter is built with. A successful reply replaces this
     * reference with the response's list.
     */
    private List<QueryMyScoreResponse.Info> scoreInfos;

    private ScoreAdapter scoreAdapter;
    private ScoreBiz scoreBiz;

    /**
     * Stays null until a successful reply supplies it. While it is empty, tapping the store entry
     * does nothing.
     */
    private String pointShopUrl;// 积分商店的链接

    private ListView listView;

    /**
     * True until the first successful reply. Together with an empty list, it makes onResume load
     * automatically.
     */
    private boolean autoLoad;
    private ImageView newBadge;



    @Override
    protected int getContentViewLayout() {
        return R.layout.activity_score;
    }

    public static void actionStart(Activity activity) {
        Intent intent = new Intent(activity, ScoreActivity.class);
        activity.startActivity(intent);
    }

    /**
     * scoreInfos is created here and initViews passes it to the adapter, so this method must run
     * before initViews.
     */
    @Override
    protected void initExtraData() {
        scoreBiz = ScoreBiz.getInstance(this);
        scoreInfos = new ArrayList<QueryMyScoreResponse.Info>();
        autoLoad = true;

    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews() {

        ActionBarSecondary actionBar = (ActionBarSecondary) findViewById(R.id.action_bar_score);
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.lv_score);

        View headerView = View.inflate(this, R.layout.item_score_header, null);
        View footerView = View.inflate(this, R.layout.item_score_footer, null);

        // 获得headerView里面子控件
        todayPointView = (TextView) headerView
                .findViewById(R.id.tv_today_score);
        myScoreView = (TextView) headerView.findViewById(R.id.tv_my_score);
        myScoreLayout = (RelativeLayout) headerView
                .findViewById(R.id.rlyt_my_score);
        storeLayout = (RelativeLayout) headerView
                .findViewById(R.id.rlyt_score_store);
        newBadge =(ImageView) headerView.findViewById(R.id.iv_new);

        //看got,隐藏new
        Boolean booleanValue = PreferenceUtils.getBoolean(this,
                "has_go_into_store", false);
        // The new badge shows until the points shop has been opened once; onClick records that
        // under the same preference key.
        if (booleanValue) {
            newBadge.setVisibility(View.GONE);
        } else {
            newBadge.setVisibility(View.VISIBLE);
        }
        // 获得具体的listview
        listView = pullToRefreshListView.getRefreshableView();
        // 给listview添加头布局
        listView.addHeaderView(headerView);
        // 给listview添加尾布局
        listView.addFooterView(footerView);
        // 给action和headerView设置监听
        actionBar.setActionBarListener(this);

        myScoreLayout.setOnClickListener(this);
        storeLayout.setOnClickListener(this);
        // 设置scoreAdapter
        scoreAdapter = new ScoreAdapter(this, scoreInfos);
        // The header and footer are added above, before setAdapter. Older Android versions reject
        // ListView headers added after the adapter is set.
        pullToRefreshListView.setAdapter(scoreAdapter);

        // listview条目的点击事件
        pullToRefreshListView.setOnItemClickListener(this);
        // 这里时配置刷新的模式
        // 只是下拉刷新
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // Only pulling from the top is enabled, so this list offers refresh but no pull-from-end
        // loading.
        pullToRefreshListView.setOnRefreshListener(new ScoreRefreshListener(
                this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Once autoLoad is false, the && stops before the list is sized. A reply with an empty or
        // missing list therefore never triggers another automatic load.
        if (autoLoad && scoreInfos.size() == 0) {
            loadData();
        }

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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlyt_my_score:
                // The analytics event is logged on every tap, before navigating.
                MobclickAgent.onEvent(mApplicationContext, "chakanwodejichujifen");
                // 跳转到安全基础的界面
                ScoreDetailActivity.actionStart(this);
                break;
            case R.id.rlyt_score_store:
                // This event is logged even when no shop URL has loaded yet. In that case the tap
                // opens nothing and the badge stays.
                MobclickAgent.onEvent(mApplicationContext, "clickMyInnerStore");
                if (!TextUtils.isEmpty(pointShopUrl)) {
                    // 跳转到积分商店的界面
                    CreditActivity.actionStart(this, pointShopUrl);
                    // The visit is recorded so that initViews hides the badge on later visits. The
                    // badge is also hidden immediately below.
                    PreferenceUtils.setBoolean(this, "has_go_into_store", true,
                            false);
                    newBadge.setVisibility(View.GONE);
                }

                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts from onCreate to onDestroy, so events posted while the activity is
        // stopped still reach it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Sends the request with the stored token and TAG. The result is not returned here; it arrives
     * later in onEventMainThread. A ParamException is only logged, and the refresh state is not
     * reset on this path.
     */
    public void loadData() {
        QueryMyScoreRequest request = new QueryMyScoreRequest();
        // 设置token
        String token = PreferenceUtils.getToken(mApplicationContext);

        request.setToken(token);

        request.setTag(TAG);

        try {
            scoreBiz.queryMyScore(request);
        } catch (ParamException exception) {
            LogUtils.e(mApplicationContext, TAG, exception.getMessage(),
                    exception);
        }
    }

    public void onEventMainThread(ScoreBiz.QueryMyScoreForeEvent event) {
        // Replies to requests from other screens using ScoreBiz carry a different tag and are
        // skipped. The tag must not be null, because equals is called on it.
        if (((QueryMyScoreRequest) event.getRequest()).getTag().equals(TAG)) {
            if (event.isSuccess()) {
                // Cleared on any success, even when the response data is null, so automatic
                // loading in onResume stops from here on.
                autoLoad = false;
                QueryMyScoreResponse response = (QueryMyScoreResponse) event
                        .getResponse();
                if (response.getData() != null) {

                    String todayPoint = response.getData().getTodayPoint();
                    String totalPoint = response.getData().getTotalPoint();
                    pointShopUrl = response.getData().getPointShopUrl();
                    // The field now holds the response's list instead of the one the adapter was
                    // built with. setMyScore hands the new list to the adapter.
                    scoreInfos = response.getData().getInfos();
                    scoreAdapter.setMyScore(scoreInfos);
                    showPoints(todayPoint, totalPoint);
                }
            } else {
                NetErrorInfo netError = event.getNetError();
                BizErrorInfo bizError = event.getBizError();

                // A network error takes precedence over a business error. If both are null, no
                // message is shown.
                if (netError != null) {
                    // 网络请求失败
                    mToast.setText(netError.getMessage());
                    mToast.show();
                } else if (bizError != null) {
                    // 业务处理失败
                    if (bizError.getCode() == 6) {
                        // Code 6 sends the user to login and shows the message for an account used
                        // on another device.
                        GoUtils.toLogin(this);
                        mToast.setText(mResources
                                .getString(R.string.account_on_other_device));
                    } else {
                        mToast.setText(bizError.getMessage());
                    }
                    mToast.show();
                }
            }
            // Ends the pull-to-refresh state after both success and failure, but only for this
            // screen's own replies.
            pullToRefreshListView.onRefreshComplete();
        }
    }

    /**
     * 显示积分
     */
    private void showPoints(String todayPoint, String totalPoint) {
        myScoreView.setText(totalPoint);
        todayPointView.setText(todayPoint);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Taps on the header or footer give null here, because those views were added without
        // data, so the null check skips them.
        QueryMyScoreResponse.Info info = (QueryMyScoreResponse.Info) parent
                .getItemAtPosition(position);

        // A display value of 1 opens a progress dialog of gained versus maximum points. Any other
        // value shows the item's tip in a warning dialog. Each dialog is shown before its content
        // is set, and a task posted to mHandler runs 2000 ms later.
        if (info != null) {
            // 显示对话框
            if (info.getDisplay() == 1) {
                // 进度条
                FeedBackProgressDialog dialog = new FeedBackProgressDialog(
                        this);
                dialog.show();
                dialog.setDialogProgressItem(info.getTitle());
                dialog.setDialogProgress(info.getGotPoint(), info.getMaxPoint());

                // 这里设置显示2秒后进行消失
                mHandler.postDelayed(new ProgressDismissTask(this, dialog),
                        2000);

            } else {
                // 提示对话框
                FeedBackWarningDialog feedBackWarningDialog = new FeedBackWarningDialog(
                        this);
                feedBackWarningDialog.show();
                feedBackWarningDialog.setWarning(info.getTip());
                // 这里设置显示2秒后进行消失
                mHandler.postDelayed(new WarningDismissTask(this,
                        feedBackWarningDialog), 2000);
            }
        }
    }

    /**
     * 接收系统事件通知，刷新积分页面
     */
    public void onEventMainThread(RefreshScorePointEvent event) {
        // Puts the list into its refreshing state, the same one a pull-down enters. This runs the
        // refresh listener set in initViews.
        pullToRefreshListView.setRefreshing(true);
    }
}
