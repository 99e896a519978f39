/*
 * Shows a pull-to-refresh list of groups topped by a carousel header, filled from two GroupBiz
 * queries whose results are handled as EventBus events on the main thread. A pull-down, or the
 * first resume with an empty list, sends both queries. Each reply handler stores its list and
 * raises its own flag, and notifyGroupListChange rebuilds the rows only once both flags are set,
 * with recommended groups first. The fragment listens for events only between onStart and onStop.
 * Tapping a row opens that group's page by its id.
 */
package com.melverio.android.rourou.ui.view.discovery;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melverio.android.rourou.R;
import com.melverio.android.rourou.RootApp;
import com.melverio.android.rourou.biz.BizErrorInfo;
import com.melverio.android.rourou.biz.GroupBiz;
import com.melverio.android.rourou.biz.data.Carousel;
import com.melverio.android.rourou.biz.data.DiscoveryGroup;
import com.melverio.android.rourou.biz.type.request.QueryDiscoveryGroupsRequest;
import com.melverio.android.rourou.biz.type.request.QueryRankGroupsRequest;
import com.melverio.android.rourou.biz.type.response.QueryDiscoveryGroupsResponse;
import com.melverio.android.rourou.biz.type.response.QueryRankGroupsResponse;
import com.melverio.android.rourou.exception.ParamException;
import com.melverio.android.rourou.net.NetErrorInfo;
import com.melverio.android.rourou.ui.adapter.CarouselAdapter;
import com.melverio.android.rourou.ui.adapter.DiscoveryGroupAdapter;
import com.melverio.android.rourou.ui.view.AbsBaseFragment;
import com.melverio.android.rourou.ui.view.group.GroupActivity;
import com.melverio.android.rourou.util.GoUtils;
import com.melverio.android.rourou.util.LogUtils;
import com.melverio.android.rourou.util.PreferenceUtils;
import com.melverio.android.rourou.util.SysUtils;
import com.umeng.analytics.MobclickAgent;
import com.viewpagerindicator.CirclePageIndicator;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 *  发现社群Fragment
 *
 */
public class DiscoveryGroupFragment extends AbsBaseFragment implements AdapterView.OnItemClickListener {

    public static final String TAG = DiscoveryGroupFragment.class.getSimpleName();

    private PullToRefreshListView mRlvGroups;

    private DiscoveryGroupAdapter mGroupAdapter;

    private CarouselAdapter mCarouselsAdapter;

    /**
     * Rows given to the adapter. Each merge replaces this with a new list, so onResume checks the
     * merged size rather than the empty list created at start.
     */
    private List<DiscoveryGroup> mGroups;

    private GroupBiz mGroupBiz;

    /**
     * Set to 1 by a refresh and raised by one after each successful rank reply.
     */
    private int mPage;

    private boolean mIsLoadMore;

    /**
     * Stays true until the first rank reply arrives, whether it succeeds or fails. While it is
     * true and the list is empty, onResume starts a refresh.
     */
    private boolean mIsFirstRefresh;

    private ViewPager mVpCarousel;

    private ImageView mIvDefaultCarousel;

    private CirclePageIndicator mIndicator;

    /**
     * Number of leading rows in mGroups that came from the recommend query. It is sent to the
     * adapter with the merged list.
     */
    private int mRecommendedGroupSize;

    /**
     * These two flags record which of the two replies has arrived since the last pull-down. Both
     * must be true before the lists are merged.
     */
    private boolean isUpdateRecommendGroups = false;

    private boolean isUpdateRankGroups = false;

    private List<DiscoveryGroup> mRecommendGroups;

    private List<DiscoveryGroup> mRankGroups;

    public static DiscoveryGroupFragment newInstance() {
        return new DiscoveryGroupFragment();
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.fragment_group;
    }

    @Override
    protected void initVariables() {
        mGroupBiz = GroupBiz.getInstance(RootApp.getContext());
        mGroups = new ArrayList<>();
        mGroupAdapter = new DiscoveryGroupAdapter(mParentActivity, mGroups);

        mPage = 1;
        mIsLoadMore = false;
        mIsFirstRefresh = true;

        mRecommendedGroupSize = 0;

    }

    @Override
    protected void initViews() {
        mRlvGroups = (PullToRefreshListView) mRootView.findViewById(R.id.rlv_groups);

        // The list is passed as the parent but the view is not attached, so it takes list layout
        // params and can be added below as a header.
        View carouselView = mParentActivity.getLayoutInflater().inflate(R.layout.carousel, mRlvGroups, false);
        mVpCarousel = (ViewPager) carouselView.findViewById(R.id.pager);
        mIndicator = (CirclePageIndicator) carouselView.findViewById(R.id.indicator);
        // 轮播图缺省显示控件
        mIvDefaultCarousel = (ImageView) carouselView.findViewById(R.id.iv_default_carousel);
        // Only pull-down is enabled, so each refresh reloads both lists from the start.
        mRlvGroups.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        ListView lvGroups = mRlvGroups.getRefreshableView();

        mRlvGroups.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Clearing both flags makes the merge wait for two fresh replies. Without this,
                // the first reply could be merged with the other list from the previous refresh.
                isUpdateRankGroups =false;
                isUpdateRecommendGroups = false;
                loadRecommendData();
                loadRankData(true);
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }
        });

        // 轮播图初始缺省显示
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                (int) (SysUtils.getScreenWidth(RootApp.getContext()) * 0.327777777777777778f));
        // The header height scales with screen width. On a 1080-pixel-wide screen it is (int)(1080
        // * 0.3277…) = 354 pixels.
        carouselView.setLayoutParams(layoutParams);
        // The header is added before setAdapter, which older ListView versions require for header
        // views.
        lvGroups.addHeaderView(carouselView);

        mRlvGroups.setAdapter(mGroupAdapter);
        mRlvGroups.setOnItemClickListener(this);

    }

    @Override
    protected void initExtraData() {
    }

    @Override
    protected String getPageTag() {
        return TAG;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The fragment registers here and unregisters in onStop, so replies that arrive while it
        // is stopped are not delivered to it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The first load runs only while nothing has been shown. Because mIsFirstRefresh is
        // cleared after the first rank reply, later resumes do not reload even if that reply
        // failed and the list is still empty.
        if (mIsFirstRefresh && mGroups.size() == 0) {
            pullRefresh();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 统计
        MobclickAgent.onEvent(mApplicationContext, "DiscoveryGroupsSingle");

        // The analytics event is counted before this lookup, so header taps are counted too. A tap
        // on the carousel header resolves to the header's null data and is dropped by the null
        // check.
        DiscoveryGroup group = (DiscoveryGroup) parent.getItemAtPosition(position);
        if (group == null) {
            return;
        }
        GroupActivity.actionStart(mParentActivity, group.getGroupId());
    }

    private void pullRefresh() {
        // This puts the list into its refreshing state, and the pull-down listener then sends both
        // queries.
        mRlvGroups.setRefreshing(true);
    }

    private void loadRecommendData() {
        try {
            QueryDiscoveryGroupsRequest request = new QueryDiscoveryGroupsRequest();
            request.setToken(PreferenceUtils.getToken(mApplicationContext));

            mGroupBiz.queryDiscoveryGroups(request);

        } catch (ParamException e) {
            LogUtils.e(RootApp.getContext(), TAG, e.getMessage(), e);

            // No query was sent, so the spinner is stopped here rather than by a reply handler.
            mRlvGroups.onRefreshComplete();
        }
    }


    /**
     * isRefresh only resets the page counter. The request itself carries just the token.
     */
    private void loadRankData(boolean isRefresh) {
        if (isRefresh) {
            mPage = 1;
        }
        QueryRankGroupsRequest request = new QueryRankGroupsRequest();
        request.setToken(PreferenceUtils.getToken(mApplicationContext));

        try {
            mGroupBiz.queryRankGroups(request);


        } catch (ParamException e) {
            e.printStackTrace();
            if (mIsLoadMore) {
                mIsLoadMore = false;
            }
        }
    }

    public void onEventMainThread(GroupBiz.QueryDiscoveryGroupsForeEvent event) {

        QueryDiscoveryGroupsResponse response = (QueryDiscoveryGroupsResponse) event.getResponse();
        if (event.isSuccess()) {
            List<Carousel> carousels = response.getData().getCarousels();


            // 去除轮播图缺省显示
            mIvDefaultCarousel.setVisibility(View.GONE);

            // A new carousel adapter is built on every successful reply, and the indicator moves
            // back to the first page.
            mCarouselsAdapter = new CarouselAdapter(mParentActivity, carousels, TAG);
            mVpCarousel.setAdapter(mCarouselsAdapter);
            mIndicator.setViewPager(mVpCarousel);
            mIndicator.setCurrentItem(0);

            isUpdateRecommendGroups = true;
            // The list is stored for the merge. The rows change only once the rank list has also
            // arrived.
            mRecommendGroups= response.getData().getGroups();
            notifyGroupListChange();

        } else {
            NetErrorInfo netErrorInfo = event.getNetError();
            BizErrorInfo bizErrorInfo = event.getBizError();

            // A network error takes precedence over a business error. If neither is set, no toast
            // is shown.
            if (netErrorInfo != null) {
                mToast.setText(netErrorInfo.getMessage());
                mToast.show();
            } else if (bizErrorInfo != null) {
                // token失效
                if (bizErrorInfo.getCode() == 6) {
                    // Code 6 sends the user to the login screen and shows the
                    // account_on_other_device string instead of the server message.
                    GoUtils.toLogin(mParentActivity);
                    mToast.setText(mResources.getString(R.string.account_on_other_device));
                } else {
                    mToast.setText(bizErrorInfo.getMessage());
                }
                mToast.show();
            }
        }

        // This runs on both success and failure. Whichever of the two replies arrives first ends
        // the spinner.
        mRlvGroups.onRefreshComplete();
    }

    public void onEventMainThread(GroupBiz.QueryRankGroupsForeEvent event) {

        QueryRankGroupsResponse response = (QueryRankGroupsResponse) event.getResponse();
        if (event.isSuccess()) {
            mPage ++;
            isUpdateRankGroups = true;
            mRankGroups= response.getGroups();
            notifyGroupListChange();
        } else {
            NetErrorInfo netErrorInfo = event.getNetError();
            BizErrorInfo bizErrorInfo = event.getBizError();
            if (netErrorInfo != null) {
                mToast.setText(netErrorInfo.getMessage());
                mToast.show();
            } else if (bizErrorInfo != null) {
                if (bizErrorInfo.getCode() == 6) {
                    GoUtils.toLogin(mParentActivity);
                    mToast.setText(mResources.getString(R.string.account_on_other_device));
                } else {
                    mToast.setText(bizErrorInfo.getMessage());
                }
                mToast.show();
            }
        }
        // The flag is cleared here on success or failure, but not in the recommend handler. The
        // first-load check in onResume therefore depends on the rank reply.
        if (mIsFirstRefresh) {
            mIsFirstRefresh = false;
        }
        if (mIsLoadMore) {
            mIsLoadMore = false;
        }
        mRlvGroups.onRefreshComplete();
    }

    private void notifyGroupListChange() {
        if (isUpdateRankGroups && isUpdateRecommendGroups) {
            // A fresh list is built each time, so repeated refreshes replace the rows rather than
            // append to them. For example, 3 recommended and 10 rank groups give 13 rows, with
            // mRecommendedGroupSize set to 3. Both stored lists must be non-null here, because
            // addAll throws on null.
            mGroups = new ArrayList<>();
            mGroups.addAll(mRecommendGroups);
            mGroups.addAll(mRankGroups);
            mRecommendedGroupSize = mRecommendGroups.size();
            mGroupAdapter.setGroups(mGroups,mRecommendedGroupSize);
        }
    }
}
