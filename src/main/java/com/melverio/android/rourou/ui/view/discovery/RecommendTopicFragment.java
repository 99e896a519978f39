/*
 * Shows recommended topics: a header pager with the top hot topics above a pull-to-refresh list of
 * hot topics loaded 20 per page. A pull-down refresh sends two requests through TopicBiz, and a
 * scroll to the end requests the next page. Each result comes back as an EventBus event handled on
 * the main thread: one handler fills the pager and the other rebuilds, sorts and shows the list.
 * The fields page, topicMap, total and isLoadingMore are shared between the request methods and
 * the handlers. Events are received only between onStart and onStop.
 */
package com.melverio.android.rourou.ui.view.discovery;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melverio.android.rourou.R;
import com.melverio.android.rourou.RootApp;
import com.melverio.android.rourou.biz.BizErrorInfo;
import com.melverio.android.rourou.biz.TopicBiz;
import com.melverio.android.rourou.biz.TopicBiz.QueryHotTopicForeEvent;
import com.melverio.android.rourou.biz.TopicBiz.QueryTopHotTopicForeEvent;
import com.melverio.android.rourou.biz.type.request.QueryHotTopicRequest;
import com.melverio.android.rourou.biz.type.request.QueryTopHotTopicRequest;
import com.melverio.android.rourou.biz.type.response.QueryHotTopicResponse.HotTopicComparator;
import com.melverio.android.rourou.biz.type.response.QueryMyTopicResponse.Topic;
import com.melverio.android.rourou.exception.ParamException;
import com.melverio.android.rourou.exception.UnsupportedTopicTypeException;
import com.melverio.android.rourou.net.NetErrorInfo;
import com.melverio.android.rourou.ui.adapter.DiscoveryAdapter;
import com.melverio.android.rourou.ui.adapter.TopHotTopicAdapter;
import com.melverio.android.rourou.ui.view.BaseFragment;
import com.melverio.android.rourou.ui.view.BaseFragmentActivity;
import com.melverio.android.rourou.util.LogUtils;
import com.melverio.android.rourou.util.SysUtils;
import com.melverio.android.rourou.util.TopicUtils;
import com.umeng.analytics.MobclickAgent;
import com.viewpagerindicator.CirclePageIndicator;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import unnamed.RefreshListener2;
import unnamed.LastItemVisibleListener;

/**
 * 推荐话题Fragment。
 */
public class RecommendTopicFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    /**
     * Used as the analytics page name in onResume and onPause, and as the log tag.
     */
    public static final String TAG = "RecommendTopicFragment";

    private TopicBiz topicBiz;

    private LayoutInflater inflater;

    /**
     * Kept across onCreateView calls, so the view hierarchy and its scroll state are built only
     * once for each fragment instance.
     */
    private View rootView;

    // 是否首次加载
    private boolean isInitialLoad;

    // 头部视图
    private View headerView;

    /**
     * Set in initViews, so onStop and the event handlers need onCreateView to have run first.
     */
    private PullToRefreshListView pullToRefreshListView;
    private ListView listView;
    private ViewPager viewPager;
    private CirclePageIndicator pageIndicator;

    // 置顶的热门话题
    private List<Topic> topTopics;

    /**
     * Created in initVariables around the starting empty list. Later pages are handed over with
     * setTopics, because hotTopics is replaced rather than added to.
     */
    private DiscoveryAdapter discoveryAdapter;
    private TopHotTopicAdapter topHotTopicAdapter;

    // 最新热门话题
    private List<Topic> hotTopics;

    // 最新热门话题Map
    private HashMap<String, Topic> topicMap;

    // 当前请求页数
    private int page;

    // 是否正在加载更多数据
    private boolean isLoadingMore;

    // 热门话题总数
    private int total;

    /**
     * 供刷新监听器调用：下拉刷新推荐话题。
     */
    public static void startRefresh(RecommendTopicFragment fragment) {
        fragment.refreshData();
    }

    /**
     * Stores the flag and returns the same value, so a caller can set it and test it in one
     * expression. The other static accessors give code outside this class the fragment's private
     * state.
     */
    public static boolean setLoadingMore(RecommendTopicFragment fragment, boolean loadingMore) {
        fragment.isLoadingMore = loadingMore;
        return loadingMore;
    }

    public static boolean getLoadingMore(RecommendTopicFragment fragment) {
        return fragment.isLoadingMore;
    }

    /**
     * Returns the live map the fragment holds, so changes made through it affect the next request.
     */
    public static HashMap<String, Topic> getTopicMap(RecommendTopicFragment fragment) {
        return fragment.topicMap;
    }

    public static int getTotal(RecommendTopicFragment fragment) {
        return fragment.total;
    }

    public static PullToRefreshListView getPullToRefreshListView(RecommendTopicFragment fragment) {
        return fragment.pullToRefreshListView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs in onCreate so the lists, adapter, biz and page exist before onCreateView builds
        // views and before any event arrives.
        initVariables();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On a second onCreateView the cached rootView may still be attached to the old container.
        // Adding a view that already has a parent throws, so it is detached first.
        if (rootView == null) {
            initViews(inflater);
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with unregister in onStop. Registering again without that unregister would make
        // EventBus throw.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    public void onResume() {
        super.onResume();

        MobclickAgent.onPageStart(TAG);

        // Only before the first successful result. An empty list then puts the control in its
        // refreshing state instead of showing a blank list.
        if (isInitialLoad) {
            if (hotTopics.size() == 0) {
                // 显示刷新状态
                showRefreshing();
            }
        }
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        // A page result posted while stopped is not delivered, so the guard and the indicator are
        // reset here and the next load-more can run.
        isLoadingMore = false;
        pullToRefreshListView.onRefreshComplete();
        super.onStop();
    }

    @Override
    protected void initVariables() {
        super.initVariables();

        inflater = LayoutInflater.from(getActivity());
        topicBiz = TopicBiz.getInstance(RootApp.getContext());
        topicMap = new HashMap<String, Topic>();
        hotTopics = new ArrayList<Topic>();
        // Pages start at 1. Each successful hot-topic result moves it on by one.
        page = 1;
        isLoadingMore = false;
        isInitialLoad = true;

        discoveryAdapter = new DiscoveryAdapter(RootApp.getContext(), hotTopics);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 获取当前点击的Item
        Topic topic = (Topic) parent.getItemAtPosition(position);

        // An unsupported topic type only shows a toast. The analytics event below is recorded
        // either way.
        try {
            // 前往话题
            TopicUtils.in(getActivity(), topic);
        } catch (UnsupportedTopicTypeException e) {
            mToast.setText(getActivity().getString(R.string.toast_message_open_topic_failed));
            mToast.show();
        }
        // 从热门话题查看话题的数据统计
        MobclickAgent.onEvent(RootApp.getContext(), "view_topic_from_hot_topic");
    }

    /**
     * 初始化布局。
     */
    private void initViews(LayoutInflater inflater) {
        // 初始化根视图
        rootView = inflater.inflate(R.layout.fragment_refresh, null);
        // The root is inflated with the parameter inflater, and the header with the activity-based
        // field inflater.
        pullToRefreshListView = (PullToRefreshListView) rootView.findViewById(R.id.ptrListView);
        // 初始化头部视图
        headerView = this.inflater.inflate(R.layout.view_recommend_topic, null);
        viewPager = (ViewPager) headerView.findViewById(R.id.viewPager);
        pageIndicator = (CirclePageIndicator) headerView.findViewById(R.id.pageIndicator);

        // The ListView inside the pull-to-refresh wrapper holds the header and the adapter.
        listView = pullToRefreshListView.getRefreshableView();
        pullToRefreshListView.setOnRefreshListener(new RefreshListener2(this));
        pullToRefreshListView.setOnLastItemVisibleListener(new LastItemVisibleListener(this));

        // The header height is half the screen width. For example, a 1080-pixel-wide screen gives
        // a 540-pixel header.
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                SysUtils.getScreenWidth(RootApp.getContext()) / 2); // headerView高度为屏幕宽度的一半
        headerView.setLayoutParams(layoutParams);
        // Added before setAdapter, because older ListView versions reject addHeaderView once an
        // adapter is set.
        listView.addHeaderView(headerView);
        listView.setAdapter(discoveryAdapter);
        listView.setOnItemClickListener(this);
    }

    /**
     * 显示刷新状态。
     */
    private void showRefreshing() {
        pullToRefreshListView.setRefreshing(true);
    }

    /**
     * 下拉刷新推荐话题。
     */
    private void refreshData() {
        // 从第一页开始获取最新热门话题
        page = 1;

        // A refresh asks for both the top topics and page 1 of the hot topics. Each result arrives
        // as its own event.
        QueryTopHotTopicRequest queryTopHotTopicRequest = new QueryTopHotTopicRequest();

        QueryHotTopicRequest queryHotTopicRequest = new QueryHotTopicRequest();
        queryHotTopicRequest.setPage(page);
        queryHotTopicRequest.setPageSize(20);
        queryHotTopicRequest.setTopics(topicMap);
        queryHotTopicRequest.setRefresh(true);

        // If queryTopHotTopic throws, queryHotTopicNet is skipped. The indicator is stopped here
        // because no event will come to stop it.
        try {
            topicBiz.queryTopHotTopic(queryTopHotTopicRequest);
            topicBiz.queryHotTopicNet(queryHotTopicRequest);
        } catch (ParamException e) {
            LogUtils.e(RootApp.getContext(), TAG, e.getMessage(), e);
            pullToRefreshListView.onRefreshComplete();
        }
    }

    /**
     * 上拉加载热门话题。
     */
    public void loadMore() {
        // Uses page as left by the last success. After the first page loads page is 2, so this
        // requests page 2 without resetting anything.
        QueryHotTopicRequest queryHotTopicRequest = new QueryHotTopicRequest();
        queryHotTopicRequest.setPage(page);
        queryHotTopicRequest.setPageSize(20);
        queryHotTopicRequest.setTopics(topicMap);
        queryHotTopicRequest.setRefresh(false);

        try {
            topicBiz.queryHotTopicNet(queryHotTopicRequest);
        } catch (ParamException e) {
            LogUtils.e(RootApp.getContext(), TAG, e.getMessage(), e);
            // On a parameter error no event follows, so the guard is cleared here to allow another
            // load-more.
            isLoadingMore = false;
            pullToRefreshListView.onRefreshComplete();
        }
    }

    /**
     * 接收刷新置顶热门话题事件。
     */
    public void onEventMainThread(QueryTopHotTopicForeEvent event) {
        // On success the pager is rebuilt from the returned list. On failure a network error takes
        // priority over a business error in the toast.
        if (event.isSuccess()) {
            // 获取置顶推荐话题
            topTopics = event.getTopics();

            // 设置置顶推荐热门话题适配器
            topHotTopicAdapter = new TopHotTopicAdapter(getActivity(), topTopics);
            // A new adapter is made for each result instead of updating the old one.
            viewPager.setAdapter(topHotTopicAdapter);

            // 设置页面指示器
            pageIndicator.setViewPager(viewPager);
            pageIndicator.setCurrentItem(0);

            // Whichever handler succeeds first clears the first-load flag. After that onResume no
            // longer forces the refreshing state.
            if (isInitialLoad) {
                isInitialLoad = false;
            }

        } else {
            NetErrorInfo netError = event.getNetError();
            BizErrorInfo bizError = event.getBizError();
            if (netError != null) {
                mToast.setText(netError.getMessage());
                mToast.show();
            } else if (bizError != null) {
                // Business code 6 calls restoreToken on the host activity and shows the
                // token-expired hint instead of the server message. The cast needs the host to be
                // a BaseFragmentActivity.
                if (bizError.getCode() == 6) {
                    ((BaseFragmentActivity) getActivity()).restoreToken();
                    mToast.setText(mResources.getString(R.string.toast_token_expired_hint));
                } else {
                    mToast.setText(bizError.getMessage());
                }
                mToast.show();
            }
        }
    }

    /**
     * 接收刷新热门话题事件。
     */
    public void onEventMainThread(QueryHotTopicForeEvent event) {

        // page advances only on success, so a failed page is asked for again on the next
        // load-more.
        if (event.isSuccess()) {
            // 将请求页数+1
            page++;

            // 热门话题总数
            total = event.getTotal();

            // 获取热门话题
            topicMap = event.getTopics();

            // The list is rebuilt from all values in the returned map and then sorted, because
            // HashMap iteration order is not defined.
            hotTopics = new ArrayList<Topic>(topicMap.values());

            // 排序热门话题
            Collections.sort(hotTopics, new HotTopicComparator());

            // 设置热门话题
            discoveryAdapter.setTopics(hotTopics);

            // Pull-up stays enabled while fewer topics are held than the total. For example, with
            // total 45, two pages of 20 give 40 and the mode is BOTH. The third page brings 45 and
            // leaves only pull-down.
            if (topicMap.size() < total) {
                pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
            } else {
                pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }

            if (isInitialLoad) {
                isInitialLoad = false;
            }

        } else {
            NetErrorInfo netError = event.getNetError();
            BizErrorInfo bizError = event.getBizError();
            if (netError != null) {
                mToast.setText(netError.getMessage());
                mToast.show();
            } else if (bizError != null) {
                if (bizError.getCode() == 6) {
                    // For code 6 the token is restored and the hint shown only for load-more
                    // requests. A refresh also runs the top-hot request, whose handler restores
                    // the token if it gets the same code.
                    if (!((QueryHotTopicRequest) event.getRequest()).isRefresh()) {
                        ((BaseFragmentActivity) getActivity()).restoreToken();
                        mToast.setText(mResources.getString(R.string.toast_token_expired_hint));
                    }
                } else {
                    mToast.setText(bizError.getMessage());
                }
                mToast.show();
            }
        }

        // The load-more guard is cleared for every load-more result, success or failure. Refresh
        // results leave it untouched.
        if (!((QueryHotTopicRequest) event.getRequest()).isRefresh()) {
            isLoadingMore = false;
        }

        // 回调刷新结束方法
        pullToRefreshListView.onRefreshComplete();
    }

}
