/*
 * Lists the groups under one super group, with a carousel header, pages of 20, pull-down refresh
 * and pull-up loading. onCreate reads the group id and title from the intent, then builds state,
 * then builds views. loadData sends a groups query, plus a carousel query on refresh. The answers
 * come back as EventBus events on the main thread while the page is started. The groups handler
 * advances page, replaces the adapter's list and picks the pull modes from total. Static accessors
 * expose private state and loadData to code outside the class.
 */
package com.melverio.android.rourou.ui.view.group;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melverio.android.rourou.R;
import com.melverio.android.rourou.RootApp;
import com.melverio.android.rourou.biz.BizErrorInfo;
import com.melverio.android.rourou.biz.GroupBiz;
import com.melverio.android.rourou.biz.OperationBiz;
import com.melverio.android.rourou.biz.data.Carousel;
import com.melverio.android.rourou.biz.data.Group;
import com.melverio.android.rourou.biz.type.request.QueryCarouselsRequest;
import com.melverio.android.rourou.biz.type.request.QueryGroupsRequest;
import com.melverio.android.rourou.constant.CarouselType;
import com.melverio.android.rourou.exception.ParamException;
import com.melverio.android.rourou.net.NetErrorInfo;
import com.melverio.android.rourou.ui.adapter.CarouselAdapter;
import com.melverio.android.rourou.ui.adapter.GroupAdapter;
import com.melverio.android.rourou.ui.view.BaseFragmentActivity;
import com.melverio.android.rourou.ui.widget.ActionBarSecondary;
import com.melverio.android.rourou.ui.widget.CreateGroupDialog;
import com.melverio.android.rourou.util.GoUtils;
import com.melverio.android.rourou.util.LogUtils;
import com.melverio.android.rourou.util.PreferenceUtils;
import com.melverio.android.rourou.util.SysUtils;
import com.umeng.analytics.MobclickAgent;
import com.viewpagerindicator.CirclePageIndicator;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import unnamed.SuperGroupLoadMoreListener;
import unnamed.SuperGroupRefreshListener;

public class SuperGroupActivity extends BaseFragmentActivity implements
        AdapterView.OnItemClickListener,
        ActionBarSecondary.ActionBarSecondaryListener {

    /**
     * Page tag for Umeng page tracking and logging; it is also passed to CarouselAdapter.
     */
    public static final String TAG = SuperGroupActivity.class.getSimpleName();

    private GroupBiz groupBiz;
    private OperationBiz operationBiz;
    private List<Group> groups;

    private GroupAdapter groupAdapter;
    private CarouselAdapter carouselAdapter;
    private PullToRefreshListView listView;
    private ViewPager carouselPager;
    private CirclePageIndicator pageIndicator;

    /**
     * groupId and groupTitle come only from the intent extras written by actionStart.
     */
    private String groupId;
    private String groupTitle;
    /**
     * Group count reported by the server, compared with the loaded count to decide whether pulling
     * from the end stays enabled.
     */
    private int total;
    /**
     * Next page to request, starting at 1. A refresh resets it to 1, and each successful groups
     * result advances it.
     */
    private int page;
    /**
     * Written from outside through setRefreshing. It is cleared after every groups reply, on a
     * ParamException and in onStop.
     */
    private boolean refreshing;
    /**
     * True until the first successful carousel or groups result. While it is true and no groups
     * are loaded, onResume starts a refresh.
     */
    private boolean firstLoad;

    public static void loadDataFor(SuperGroupActivity activity, boolean refresh) {
        activity.loadData(refresh);
    }

    public static boolean isRefreshing(SuperGroupActivity activity) {
        return activity.refreshing;
    }

    public static List getGroups(SuperGroupActivity activity) {
        return activity.groups;
    }

    /**
     * Stores the flag and returns the value just stored.
     */
    public static boolean setRefreshing(SuperGroupActivity activity, boolean refreshing) {
        activity.refreshing = refreshing;
        return activity.refreshing;
    }

    public static int getTotal(SuperGroupActivity activity) {
        return activity.total;
    }

    public static PullToRefreshListView getListView(SuperGroupActivity activity) {
        return activity.listView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_super_group);

        // Order matters: setupViews uses groupTitle from the intent and hands the list the
        // groupAdapter created in initVariables.
        readIntentExtras();
        initVariables();
        setupViews();
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
        // Refreshes on a first visit with nothing loaded, or when the preference flag is set. The
        // flag is cleared right away, so it triggers only one refresh.
        if ((firstLoad && groups.size() == 0) || (PreferenceUtils.isNeedRefresh(RootApp.getContext(),
                "is_super_group_need_refresh"))) {
            showRefreshing();
            PreferenceUtils.setNeedRefresh(RootApp.getContext(),
                    "is_super_group_need_refresh", false);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);

        // A groups result posted while stopped is not delivered, so the flag that holds back
        // load-more and the indicator are reset here.
        refreshing = false;
        listView.onRefreshComplete();

        super.onStop();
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
        MobclickAgent.onEvent(mApplicationContext, "applygroupClk");
        // The right-hand text opens the create-group dialog on the fragment manager.
        CreateGroupDialog.showDialog(getFragmentManager());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MobclickAgent.onEvent(mApplicationContext, "clickDiscoverySuperGroupSingleGroup");
        // Reading the item from parent accounts for the header rows in the position. The carousel
        // header was added without data, so tapping it yields null and the method returns.
        Group group = (Group) parent.getItemAtPosition(position);
        if (group == null) {
            return;
        }
        GroupActivity.actionStart(this, group.getGroupId());
    }

    public static void actionStart(Activity activity, String groupId, String groupTitle) {
        Intent intent = new Intent(activity, SuperGroupActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP removes activities that sit above an existing instance of this
        // page in the task.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // These keys must match those read in readIntentExtras.
        intent.putExtra("com.melverio.android.rourou.extra.EXTRA_GROUP_ID", groupId);
        intent.putExtra("com.melverio.android.rourou.extra.EXTRA_GROUP_TITLE", groupTitle);
        activity.startActivity(intent);
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        groupId = intent.getStringExtra("com.melverio.android.rourou.extra.EXTRA_GROUP_ID");
        groupTitle = intent.getStringExtra("com.melverio.android.rourou.extra.EXTRA_GROUP_TITLE");
    }

    private void setupViews() {
        ActionBarSecondary actionBar = (ActionBarSecondary) findViewById(R.id.action_bar);
        actionBar.setActionBarListener(this);
        // 设置标题栏的标题
        actionBar.setTitle(groupTitle);

        listView = (PullToRefreshListView) findViewById(R.id.plv_super_groups);

        // The list is passed as parent only so the layout parameters resolve; the header is not
        // attached here but added below as a list header.
        View headerView = getLayoutInflater()
                .inflate(R.layout.super_group_carousel_header, listView, false);
        carouselPager = (ViewPager) headerView.findViewById(R.id.viewpager);
        pageIndicator = (CirclePageIndicator) headerView.findViewById(R.id.indicator);

        ListView refreshableListView = listView.getRefreshableView();

        listView.setOnRefreshListener(new SuperGroupRefreshListener(this));

        listView.setOnLastItemVisibleListener(new SuperGroupLoadMoreListener(this));

        // Height comes from screen width, not from the layout: width × 0.32777777, truncated. For
        // example, 1000 px wide gives 327 px.
        headerView.setLayoutParams(new ListView.LayoutParams(ListView.LayoutParams.MATCH_PARENT,
                (int) (SysUtils.getScreenWidth(RootApp.getContext()) * 0.32777777F)));
        // Added to the inner ListView before setAdapter, which older Android ListView versions
        // require for header views.
        refreshableListView.addHeaderView(headerView);

        listView.setAdapter(groupAdapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void initVariables() {
        super.initVariables();
        groupBiz = GroupBiz.getInstance(RootApp.getContext());
        operationBiz = OperationBiz.getInstance(RootApp.getContext());
        groups = new ArrayList<>();
        page = 1;
        refreshing = false;
        firstLoad = true;
        // The adapter starts over the same empty list, and later results reach it through
        // setGroups.
        groupAdapter = new GroupAdapter(this, groups);
    }

    private void showRefreshing() {
        listView.setRefreshing(true);
    }

    /**
     * Copies the token, parent group id, paging values, the refresh flag and the currently loaded
     * list into the request.
     */
    private void fillGroupsRequest(QueryGroupsRequest request, String groupId, int page,
                                   int pageSize, List<Group> groups, boolean isRefresh) {
        request.setToken(PreferenceUtils.getToken(RootApp.getContext()));
        request.setGroupId(groupId);
        request.setPage(page);
        request.setPageSize(pageSize);
        request.setGroups(groups);
        request.setRefresh(isRefresh);
    }

    private void loadData(boolean refresh) {
        QueryGroupsRequest request;
        try {
            // A refresh restarts from page 1 and also reloads the SUPER_GROUP carousels; loading
            // more asks only for the next groups page.
            if (refresh) {
                page = 1;
                QueryCarouselsRequest carouselsRequest;
                carouselsRequest = new QueryCarouselsRequest();
                carouselsRequest.setToken(PreferenceUtils.getToken(RootApp.getContext()));
                carouselsRequest.setType(CarouselType.SUPER_GROUP);
                operationBiz.queryCarousels(carouselsRequest);
            }
            request = new QueryGroupsRequest();
            // Page size is fixed at 20, so with page 3 the request asks for the third batch of 20.
            fillGroupsRequest(request, groupId, page, 20, groups, refresh);
            groupBiz.queryGroups(request);
        } catch (ParamException e) {
            LogUtils.e(RootApp.getContext(), TAG, e.getMessage(), e);
            listView.onRefreshComplete();
            if (refreshing) {
                refreshing = false;
            }
        }
    }

    public void onEventMainThread(OperationBiz.QueryCarouselsForeEvent event) {
        QueryCarouselsRequest request = (QueryCarouselsRequest) event.getRequest();
        // Carousel results for every type reach all subscribers, so only SUPER_GROUP requests
        // update this header.
        if (CarouselType.SUPER_GROUP.equals(request.getType())) {
            if (event.isSuccess()) {
                List<Carousel> carousels = event.getCarousels();
                // Each result builds a new adapter, re-binds the indicator and moves it to the
                // first page.
                carouselAdapter = new CarouselAdapter(this, carousels, TAG);
                carouselPager.setAdapter(carouselAdapter);
                pageIndicator.setViewPager(carouselPager);
                pageIndicator.setCurrentItem(0);

                if (firstLoad) {
                    firstLoad = false;
                }
            } else {
                NetErrorInfo netError = event.getNetError();
                BizErrorInfo bizError = event.getBizError();

                if (netError != null) {
                    mToast.setText(netError.getMessage());
                    mToast.show();
                } else if (bizError != null) {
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
        }
    }

    public void onEventMainThread(GroupBiz.QueryGroupsForeEvent event) {
        if (event.isSuccess()) {
            // Page advances only on success, so a failed load-more asks for the same page again.
            page++;
            total = event.getTotal();
            // The event's list replaces the held one, and the next fillGroupsRequest sends this
            // list along.
            groups = event.getGroups();
            groupAdapter.setGroups(groups);
            // Pulling from the end stays on while fewer groups are loaded than total. With total
            // 45 and 40 loaded the mode is BOTH; with all 45 loaded only pull-down refresh
            // remains.
            if (groups.size() < total) {
                listView.setMode(PullToRefreshBase.Mode.BOTH);
            } else {
                listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }

            if (firstLoad) {
                firstLoad = false;
            }
        } else {
            NetErrorInfo netError = event.getNetError();
            BizErrorInfo bizError = event.getBizError();

            // A network error takes precedence over a business error; with neither set, no toast
            // is shown.
            if (netError != null) {
                mToast.setText(netError.getMessage());
                mToast.show();
            } else if (bizError != null) {
                if (bizError.getCode() == 6) {
                    if (refreshing) {
                        GoUtils.toLoginForResult(this);
                        mToast.setText(mResources.
                                getString(R.string.account_on_other_device));
                    }
                } else {
                    mToast.setText(bizError.getMessage());
                }
                mToast.show();
            }
        }

        // Runs after success and failure alike, releasing the refreshing flag and the pull
        // indicator.
        if (refreshing) {
            refreshing = false;
        }
        listView.onRefreshComplete();
    }
}
