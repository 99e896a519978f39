/*
 * Shows a list of topics recommended for a test result and lets the user open or follow each one.
 * The launching intent supplies a topic ID, an optional title and an integer test value; loadData
 * sends them through TopicBiz, and the answer comes back later as a QueryTestRecommendForeEvent
 * that fills the TestRecommendAdapter. Follow taps from the adapter go through followTopic, and
 * the result arrives as a FollowTopicForeEvent. Both handlers get events through EventBus only
 * while the activity is registered, between onStart and onStop. The content, loading and reload
 * views are switched so that one of them is shown at each stage of a load.
 */
package com.melverio.android.rourou.ui.view.topic;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.RootApp;
import com.melverio.android.rourou.biz.BizErrorInfo;
import com.melverio.android.rourou.biz.TopicBiz;
import com.melverio.android.rourou.biz.TopicBiz.FollowTopicForeEvent;
import com.melverio.android.rourou.biz.TopicBiz.QueryTestRecommendForeEvent;
import com.melverio.android.rourou.biz.type.request.FollowTopicRequest;
import com.melverio.android.rourou.biz.type.request.QueryTestRecommendRequest;
import com.melverio.android.rourou.biz.type.response.QueryMyTopicResponse.Topic;
import com.melverio.android.rourou.biz.type.response.QueryTestRecommendResponse;
import com.melverio.android.rourou.exception.ParamException;
import com.melverio.android.rourou.exception.UnsupportedTopicTypeException;
import com.melverio.android.rourou.net.NetErrorInfo;
import com.melverio.android.rourou.ui.adapter.TestRecommendAdapter;
import com.melverio.android.rourou.ui.adapter.TestRecommendAdapter.TestRecommendAdapterListener;
import com.melverio.android.rourou.ui.view.BaseFragmentActivity;
import com.melverio.android.rourou.ui.widget.ActionBarSecondary;
import com.melverio.android.rourou.ui.widget.ActionBarSecondary.ActionBarSecondaryListener;
import com.melverio.android.rourou.ui.widget.Loading;
import com.melverio.android.rourou.ui.widget.Reload;
import com.melverio.android.rourou.ui.widget.Reload.ReloadListener;
import com.melverio.android.rourou.util.LogUtils;
import com.melverio.android.rourou.util.PreferenceUtils;
import com.melverio.android.rourou.util.TopicUtils;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 测评回应页
 */
public class TestRecommendActivity extends BaseFragmentActivity implements AdapterView.OnItemClickListener, TestRecommendAdapterListener,ActionBarSecondaryListener,ReloadListener {
    /**
     * Used both as the log tag and as the Umeng page name in onResume and onPause.
     */
    public static final String TAG = "TestRecommendActivity";

    public static final String EXTRA_TEST_RECOMMEND_TITLE = "com.melverio.android.rourou.extra.TEST_RECOMMEND_TITLE";
    /**
     * Read with a default of 0 when the intent lacks it, then sent as the request's value.
     */
    public static final String EXTRA_TEST_VALUE = "com.melverio.android.rourou.extra.TEST_VALUE";

    private TopicBiz mTopicBiz;

    /**
     * 分类ID
     */
    private String mTopicId;

    /**
     * When missing or empty, the action bar falls back to the title_test_recommend string.
     */
    protected String mTitle;

    /**
     * 分类数据
     */
    private List<Topic> mTopics;

    /**
     * Built in initVariables over the initial empty mTopics with this activity as its listener,
     * then handed each new list through setTopics.
     */
    private TestRecommendAdapter mListAdapter;

    private ActionBarSecondary mActionBar;
    private ListView mListView;
    private RelativeLayout mContentlayout;
    private Loading mLoading;
    private Reload mReload;
    /**
     * Test value from the intent, copied into every recommendation request.
     */
    private int mTestValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Extras must be read and variables set before initViews, because initViews attaches
        // mListAdapter and calls loadData, which uses mTopicId and mTestValue.
        super.onCreate(savedInstanceState);

        // view layer
        setContentView(R.layout.activity_test_recommend);

        // data layer
        readIntentExtras();

        initVariables();

        // view layer
        initViews();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Registration makes the onEventMainThread handlers below receive query and follow
        // results; it is undone in onStop.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Umeng page and session tracking, paired with the calls in onPause.
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();

        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop() {

        // Unregistering before super.onStop mirrors the registration in onStart, so no results
        // reach a stopped page.
        EventBus.getDefault().unregister(this);

        super.onStop();
    }

    @Override
    protected void initVariables() {
        super.initVariables();

        mTopicBiz = TopicBiz.getInstance(RootApp.getContext());

        mTopics = new ArrayList<Topic>();
        // The adapter gets the application context and this activity as its follow-click listener.
        mListAdapter = new TestRecommendAdapter(RootApp.getContext(), mTopics, this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // goBack is the same exit path used by the action bar back button.
        goBack();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The row's Topic comes from the adapter through the parent view.
        Topic topic = (Topic) parent.getItemAtPosition(position);

        try {
            // TopicUtils.in opens the topic; a type it cannot handle shows a toast instead, and
            // the view event below is logged either way.
            TopicUtils.in(TestRecommendActivity.this, topic);
        } catch (UnsupportedTopicTypeException e) {
            mToast.setText(getString(R.string.msg_failed_open_topic_of_this_type));
            mToast.show();
        }

        MobclickAgent.onEvent(RootApp.getContext(), "view_topic_from_test_recommend");

    }

    @Override
    public void onBackClick(View view) {
        goBack();
    }

    /**
     * The left and right image and text buttons have no action on this page.
     */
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
    public void onReloadClick() {
        // The reload view restarts the full load cycle, showing the loading view again.
        loadData();
    }

    @Override
    public void onFollowClick(Topic topic) {
        followTopic(topic);
    }

    private void goBack() {
        finish();
    }

    /**
     * Shows only the loading view, builds the request from the saved token, topic ID and test
     * value, and leaves the rest to the QueryTestRecommendForeEvent handler. A ParamException is
     * thrown before any request goes out, so no event will follow and the reload view is shown at
     * once.
     */
    private void loadData() {

        // 隐藏内容视图
        mContentlayout.setVisibility(View.GONE);

        // 显示加载中视图
        mLoading.setVisibility(View.VISIBLE);

        // 隐藏重新加载视图
        mReload.setVisibility(View.GONE);

        // 组装请求参数
        QueryTestRecommendRequest request = new QueryTestRecommendRequest();
        request.setToken(PreferenceUtils.getToken(RootApp.getContext()));
        request.setTopicId(mTopicId);
        request.setValue(mTestValue);

        try {

            mTopicBiz.queryTestRecommend(request);

        } catch (ParamException e) {

            LogUtils.e(RootApp.getContext(), TAG, e.getMessage(), e);

            // 隐藏内容视图
            mContentlayout.setVisibility(View.GONE);

            // 隐藏加载中视图
            mLoading.setVisibility(View.GONE);

            // 显示重新加载视图
            mReload.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Called from the adapter's follow callback. The action bar left button stays disabled while
     * the request is pending; it is enabled again here on ParamException, or by the follow handler
     * after a business error.
     */
    private void followTopic(Topic topic) {

        FollowTopicRequest request = new FollowTopicRequest();
        request.setToken(PreferenceUtils.getToken(RootApp.getContext()));
        request.setTopicId(topic.getId());

        try {
            mActionBar.ibtnLeft.setEnabled(false);
            mTopicBiz.followTopic(request);
        } catch (ParamException e) {
            LogUtils.e(TestRecommendActivity.this, TAG, e.getMessage(), e);
            mActionBar.ibtnLeft.setEnabled(true);
        }

    }

    private void readIntentExtras() {

        Intent intent = getIntent();
        // The topic ID key is shared with TopicContentActivity, so both pages read the same extra.
        mTopicId = intent.getStringExtra(TopicContentActivity.EXTRA_TOPIC_ID);
        mTitle = intent.getStringExtra(EXTRA_TEST_RECOMMEND_TITLE);
        mTestValue = intent.getIntExtra(EXTRA_TEST_VALUE, 0);

        // An empty or missing topic ID closes the page, since the request cannot be built without
        // it.
        if (TextUtils.isEmpty(mTopicId)) {
            // 如果无法获取分类ID, 关闭页面
            finish();
        }

    }

    private void initViews() {
        mActionBar = (ActionBarSecondary) findViewById(R.id.action_bar);
        mContentlayout = (RelativeLayout) findViewById(R.id.layout_content);
        mListView = (ListView) findViewById(R.id.list_view);
        mLoading = (Loading) findViewById(R.id.loading);
        mReload = (Reload) findViewById(R.id.reload);

        // A missing or empty mTitle, for example when the extra is absent, gives the default title
        // string.
        mActionBar.setTitle(TextUtils.isEmpty(mTitle) ? getString(R.string.title_test_recommend) : mTitle);
        mActionBar.setActionBarListener(this);
        mReload.setReloadListener(this);
        mListView.setOnItemClickListener(this);
        mListView.setAdapter(mListAdapter);

        // The first load starts only after the adapter and listeners are attached, so results have
        // somewhere to go.
        loadData();
    }

    /**
     * EventBus delivers this on the main thread, so views can be changed directly.
     */
    public void onEventMainThread(QueryTestRecommendForeEvent event) {

        if (event.isSuccess()) {

            // 获取响应数据
            QueryTestRecommendResponse response = (QueryTestRecommendResponse) event.getResponse();
            // mTopics is replaced by the response list, and setTopics passes the new list to the
            // adapter, which still holds the old one.
            mTopics = response.getTopics();

            mListAdapter.setTopics(mTopics);

            // 显示内容视图
            mContentlayout.setVisibility(View.VISIBLE);

            // 隐藏加载中视图
            mLoading.setVisibility(View.GONE);

            // 隐藏重新加载视图
            mReload.setVisibility(View.GONE);

        } else {
            // 获取错误信息
            NetErrorInfo netError = event.getNetError();
            BizErrorInfo bizError = event.getBizError();

            // A network error takes priority over a business error; when both are null no toast is
            // shown, but the reload view still appears.
            if (netError != null) {
                mToast.setText(netError.getMessage());
                mToast.show();
            } else if (bizError != null) {

                // Code 6 shows the invalid-token message and passes the action name "loadData",
                // with no arguments, to restoreToken.
                if (bizError.getCode() == 6) {

                    // 无效的token
                    restoreToken(TestRecommendActivity.this, "loadData", null);

                    mToast.setText(mResources.getString(R.string.msg_invalid_token));
                    mToast.show();
                } else {
                    mToast.setText(bizError.getMessage());
                    mToast.show();
                }

            }

            // 隐藏内容视图
            mContentlayout.setVisibility(View.GONE);

            // 隐藏加载中视图
            mLoading.setVisibility(View.GONE);

            // 显示重新加载视图
            mReload.setVisibility(View.VISIBLE);

        }


    }

    public void onEventMainThread(FollowTopicForeEvent event) {

        if (event.isSuccess()) {

            // 隐藏关注按钮
            mActionBar.ibtnLeft.setVisibility(View.GONE);

            // 我的分类列表需要刷新
            PreferenceUtils.setNeedRefresh(RootApp.getContext(), "is_my_topic_need_refresh", true);

            // 添加至我的分类
            FollowTopicRequest request = (FollowTopicRequest) event.getRequest();
            String topicId = request.getTopicId();
            // The followed topic ID is stored and the list is redrawn after the stored state
            // changes.
            PreferenceUtils.setMyTopic(RootApp.getContext(), topicId);

            MobclickAgent.onEvent(RootApp.getContext(), "follow_topic");

            mListAdapter.notifyDataSetChanged();

            mToast.setText(mResources.getString(R.string.msg_follow_succeed_sep));
            mToast.show();

        } else {

            // 获取错误信息
            final NetErrorInfo netError = event.getNetError();
            final BizErrorInfo bizError = event.getBizError();

            // 根据错误信息决定提示方式
            if (netError != null) {
                // 显示错误提示
                mToast.setText(netError.getMessage());
                mToast.show();
            } else if (bizError != null) {
                int code = bizError.getCode();

                // Code 10008 shows msg_millstone_already_added and closes the page; code 10009
                // redraws the list and shows the same message as a successful follow.
                if (code == 10008) {
                    // 显示提示, 关闭页面
                    mToast.setText(mResources.getString(R.string.msg_millstone_already_added));
                    mToast.show();
                    finish();
                } else if (code == 10009) {
                    mListAdapter.notifyDataSetChanged();

                    // 显示提示
                    mToast.setText(mResources.getString(R.string.msg_follow_succeed_sep));
                    mToast.show();
                } else if (code == 6) {
                    // For code 6 the topic ID from the original request is passed with the
                    // "follow" action name so that topic is known to restoreToken.
                    restoreToken(TestRecommendActivity.this, "follow", new Object[]{((FollowTopicRequest) event.getRequest()).getTopicId()});

                    mToast.setText(mResources.getString(R.string.msg_invalid_token));
                    mToast.show();
                } else {
                    // 显示错误提示
                    mToast.setText(bizError.getMessage());
                    mToast.show();
                }

                // After every business-error branch the button is enabled again so the user can
                // retry.
                mActionBar.ibtnLeft.setEnabled(true);
            }

        }
    }


}
