/*
 * Shows a pull-to-refresh list of channels whose header is a carousel pager filled from a separate
 * query. Loading is asynchronous: loadChannels sends requests through ChannelBiz, and the answers
 * come back as EventBus events handled on the main thread by the two onEventMainThread methods,
 * which swap in the new lists, advance the page counter and set how far the list may be pulled.
 * The refresh and last-item listeners live in another package and reach the fragment's state only
 * through the static accessors at the end. The root view is built once and reused whenever the
 * view is recreated, and onResume starts a refresh only while nothing has loaded yet.
 */
package com.melverio.android.rourou.ui.view.channel;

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
import com.melverio.android.rourou.biz.ChannelBiz;
import com.melverio.android.rourou.biz.data.Channel;
import com.melverio.android.rourou.biz.type.request.QueryCarouselChannelsRequest;
import com.melverio.android.rourou.biz.type.request.QueryMoreChannelsRequest;
import com.melverio.android.rourou.exception.ParamException;
import com.melverio.android.rourou.exception.UnsupportedFunctionException;
import com.melverio.android.rourou.net.NetErrorInfo;
import com.melverio.android.rourou.ui.adapter.CarouselChannelsAdapter;
import com.melverio.android.rourou.ui.adapter.MoreChannelAdapter;
import com.melverio.android.rourou.ui.view.BaseFragment;
import com.melverio.android.rourou.util.GoUtils;
import com.melverio.android.rourou.util.LogUtils;
import com.melverio.android.rourou.util.PreferenceUtils;
import com.melverio.android.rourou.util.SysUtils;
import com.umeng.analytics.MobclickAgent;
import com.viewpagerindicator.CirclePageIndicator;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import unnamed.ChannelsLastItemListener;
import unnamed.ChannelsRefreshListener;

public class MoreChannelsFragment extends BaseFragment implements AdapterView.OnItemClickListener
{
    /**
     * Used both as the log tag and as the page name reported to the analytics agent.
     */
    public static final String TAG = "MoreChannelsFragment";

    /**
     * Built from the activity in initVariables and used only for the header; the root layout uses
     * the inflater passed to onCreateView.
     */
    private LayoutInflater inflater;

    private View rootView;

    private PullToRefreshListView refreshListView;

    private View headerView;

    private ViewPager viewPager;

    private CirclePageIndicator pageIndicator;

    private ListView listView;

    /**
     * Starts empty, is handed to each more-channels request, and is replaced by the list carried
     * in each successful result event.
     */
    private List<Channel> moreChannels;
    private List<Channel> carouselChannels;

    private MoreChannelAdapter moreChannelAdapter;
    private CarouselChannelsAdapter carouselChannelsAdapter;

    private ChannelBiz channelBiz;

    /**
     * Total count from the last successful more-channels result; together with the list size it
     * decides whether loading more is allowed.
     */
    private int total;
    /**
     * Next page to request: set to 1 on every refresh and raised by one after each successful
     * more-channels result.
     */
    private int page;

    /**
     * Set from the listeners through setRefreshing; cleared after each more-channels result or
     * when building a request fails.
     */
    private boolean refreshing;
    /**
     * True until the first successful result of either query arrives.
     */
    private boolean firstLoad;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        initVariables();
        // Registered from onCreate to onDestroy, so query results that arrive while the fragment
        // is stopped are still delivered.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The first call builds the views; on later calls the cached view is detached from its old
        // parent, because a view can have only one parent and adding it to the new container would
        // otherwise throw.
        if (rootView == null)
        {
            initViews(inflater);
        }
        else
        {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null)
            {
                parent.removeView(rootView);
            }
        }

        return rootView;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        MobclickAgent.onPageStart(TAG);

        // Shows the refresh indicator only before any successful load and while the list is empty,
        // so coming back after a failed first load retries it.
        if (firstLoad)
        {
            if (moreChannels.size() == 0)
            {
                startRefreshing();
            }
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    public void onDestroy()
    {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void initVariables()
    {
        super.initVariables();

        inflater = LayoutInflater.from(getActivity());
        channelBiz = ChannelBiz.getInstance(RootApp.getContext());

        moreChannels = new ArrayList<>();

        page = 1;

        refreshing = false;
        firstLoad = true;

        // The adapter is created once around the initial empty list; later results reach it
        // through setChannels rather than a new adapter.
        moreChannelAdapter = new MoreChannelAdapter(getActivity(), moreChannels);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
    {
        // Header rows carry no data item and return null here, so taps on the carousel header are
        // ignored.
        Channel channel = (Channel) adapterView.getItemAtPosition(position);
        if (channel == null)
        {
            return;
        }

        try
        {
            GoUtils.dispatchInToChannel(getActivity(), channel, false, null);
        }
        catch (UnsupportedFunctionException e)
        {
            // Channels that GoUtils cannot open only produce a toast.
            mToast.setText(getActivity().getString(R.string.toast_unsupported_operation));
            mToast.show();
        }
    }

    private void initViews(LayoutInflater inflater)
    {
        rootView = inflater.inflate(R.layout.fragment_more_channels, null);

        refreshListView = (PullToRefreshListView) rootView.findViewById(R.id.lv_more_channels);

        headerView = this.inflater.inflate(R.layout.header_more_channels, null);

        viewPager = (ViewPager) headerView.findViewById(R.id.vp_channels);
        pageIndicator = (CirclePageIndicator) headerView.findViewById(R.id.indicator_channels);

        listView = refreshListView.getRefreshableView();
        refreshListView.setOnRefreshListener(new unnamed.ChannelsRefreshListener(this));
        refreshListView.setOnLastItemVisibleListener(new unnamed.ChannelsLastItemListener(this));

        // Header height is half the screen width, e.g. a 1080 px wide screen gives a 540 px tall
        // carousel.
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                                                                             SysUtils.getScreenWidth(
                                                                                     RootApp.getContext()) / 2);
        headerView.setLayoutParams(layoutParams);
        // The header is added before setAdapter, which older Android versions require for
        // addHeaderView.
        listView.addHeaderView(headerView);
        listView.setAdapter(moreChannelAdapter);
        listView.setOnItemClickListener(this);
    }

    private void startRefreshing()
    {
        refreshListView.setRefreshing(true);
    }

    /**
     * A refresh resets page to 1 and also queries the carousel; every call then asks for one page
     * of 20 channels, passing the current list and the refresh flag along. If a request rejects
     * its parameters, the indicator is stopped and refreshing cleared here.
     */
    private void loadChannels(boolean refresh)
    {
        try
        {
            if (refresh)
            {
                page = 1;

                QueryCarouselChannelsRequest request = new QueryCarouselChannelsRequest();
                channelBiz.queryCarouselChannels(request);
            }

            QueryMoreChannelsRequest request = new QueryMoreChannelsRequest();
            request.setToken(PreferenceUtils.getToken(RootApp.getContext()));
            request.setPage(page);
            request.setPageSize(20);
            request.setChannels(moreChannels);
            request.setRefresh(refresh);
            channelBiz.queryMoreChannels(request);
        }
        catch (ParamException e)
        {
            LogUtils.e(RootApp.getContext(), TAG, e.getMessage(), e);
            refreshListView.onRefreshComplete();
            if (refreshing)
            {
                refreshing = false;
            }
        }
    }

    /**
     * Carousel results replace the pager adapter and jump the indicator back to the first page.
     * Failures show the network message, else the business one; code 6 opens the login screen with
     * a need-login toast. Refresh state is left to the more-channels handler.
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(ChannelBiz.QueryCarouselChannelsForeEvent event)
    {
        if (event.isSuccess())
        {
            carouselChannels = event.getChannels();

            carouselChannelsAdapter = new CarouselChannelsAdapter(getActivity(), carouselChannels);

            viewPager.setAdapter(carouselChannelsAdapter);
            pageIndicator.setViewPager(viewPager);
            pageIndicator.setCurrentItem(0);

            if (firstLoad)
            {
                firstLoad = false;
            }
        }
        else
        {
            NetErrorInfo netError = event.getNetError();
            BizErrorInfo bizError = event.getBizError();
            if (netError != null)
            {
                mToast.setText(netError.getMessage());
                mToast.show();
            }
            else if (bizError != null)
            {
                if (bizError.getCode() == 6)
                {
                    GoUtils.toLoginForResult(getActivity());
                    mToast.setText(mResources.getString(R.string.toast_need_login));
                }
                else
                {
                    mToast.setText(bizError.getMessage());
                }
                mToast.show();
            }
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(ChannelBiz.QueryMoreChannelsForeEvent event)
    {
        if (event.isSuccess())
        {
            // Example: a refresh sends page 1; on success page becomes 2, so the next load-more
            // asks for page 2.
            page++;
            total = event.getTotal();
            moreChannels = event.getChannels();

            moreChannelAdapter.setChannels(moreChannels);

            // With more items on the server, pulling from the end is enabled: 20 of 45 loaded
            // gives BOTH, 45 of 45 allows only pull-from-start.
            if (moreChannels.size() < total)
            {
                refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
            }
            else
            {
                refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }

            if (firstLoad)
            {
                firstLoad = false;
            }
        }
        else
        {
            NetErrorInfo netError = event.getNetError();
            BizErrorInfo bizError = event.getBizError();
            if (netError != null)
            {
                mToast.setText(netError.getMessage());
                mToast.show();
            }
            else if (bizError != null)
            {
                if (bizError.getCode() == 6)
                {
                    // With code 6 the login screen is opened only when the request came from a
                    // refresh.
                    if (refreshing)
                    {
                        GoUtils.toLoginForResult(getActivity());
                        mToast.setText(mResources.getString(R.string.toast_need_login));
                    }
                }
                else
                {
                    mToast.setText(bizError.getMessage());
                }
                mToast.show();
            }
        }

        // Runs after both success and failure, so every result ends the refresh indicator.
        if (refreshing)
        {
            refreshing = false;
        }
        refreshListView.onRefreshComplete();
    }

    // Static accessors used by the list listeners in another package.
    public static boolean isRefreshing(MoreChannelsFragment fragment)
    {
        return fragment.refreshing;
    }

    /**
     * Returns the value it was given, so the call can be used inside an expression.
     */
    public static boolean setRefreshing(MoreChannelsFragment fragment, boolean refreshing)
    {
        fragment.refreshing = refreshing;
        return refreshing;
    }

    public static int getTotal(MoreChannelsFragment fragment)
    {
        return fragment.total;
    }

    public static PullToRefreshListView getRefreshListView(MoreChannelsFragment fragment)
    {
        return fragment.refreshListView;
    }

    public static void callLoadChannels(MoreChannelsFragment fragment, boolean refresh)
    {
        fragment.loadChannels(refresh);
    }

    /**
     * Returns the fragment's live list itself, as a raw List.
     */
    public static List getMoreChannels(MoreChannelsFragment moreChannelsFragment)
    {
        return moreChannelsFragment.moreChannels;
    }
}
