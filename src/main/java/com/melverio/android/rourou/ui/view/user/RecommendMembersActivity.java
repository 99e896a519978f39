/*
 * Shows a paged list of recommended members under a header row; it refreshes on pull-down and
 * loads more on pull-up or when the last row comes into view. loadData builds a
 * QueryRecommendMembersRequest with the page, a page size of 20, the current list and TAG, and
 * passes it to UserInfoBiz. Results come back through EventBus to onEventMainThread, which ignores
 * other tags, advances mPage, swaps in the returned list and switches the pull mode according to
 * whether more items remain. mIsLoadMore blocks overlapping load-more calls, and mIsFirstRefresh
 * drives the first load from onResume.
 */
package com.melverio.android.rourou.ui.view.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melverio.android.rourou.R;
import com.melverio.android.rourou.RootApp;
import com.melverio.android.rourou.biz.BizErrorInfo;
import com.melverio.android.rourou.biz.UserInfoBiz;
import com.melverio.android.rourou.biz.data.RecommendMember;
import com.melverio.android.rourou.biz.type.request.QueryRecommendMembersRequest;
import com.melverio.android.rourou.exception.ParamException;
import com.melverio.android.rourou.net.NetErrorInfo;
import com.melverio.android.rourou.ui.adapter.RecommendMembersAdapter;
import com.melverio.android.rourou.ui.view.BaseFragmentActivity;
import com.melverio.android.rourou.ui.widget.ActionBarSecondary;
import com.melverio.android.rourou.util.GoUtils;
import com.melverio.android.rourou.util.LogUtils;
import com.melverio.android.rourou.util.PreferenceUtils;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class RecommendMembersActivity extends BaseFragmentActivity implements ActionBarSecondary.ActionBarSecondaryListener,
        AdapterView.OnItemClickListener {

    public static final String TAG = RecommendMembersActivity.class.getSimpleName();
    private ActionBarSecondary mActionBar;

    private PullToRefreshListView mPullToRefreshListView;

    private UserInfoBiz mUserInfoBiz;

    private List<RecommendMember> mRecommendMembers;

    private RecommendMembersAdapter mRecommendMembersAdapter;

    /**
     * The next page to request: set to 1 on refresh and raised by one after each successful
     * result.
     */
    private int mPage;
    /**
     * The total reported by the server, 0 until the first success; the list size is compared with
     * it to decide whether more pages exist.
     */
    private int mTotal;
    /**
     * True while a load-more request is pending; cleared when its result or a ParamException
     * arrives, so a second pull-up or a second last-item event cannot start a duplicate request.
     */
    private boolean mIsLoadMore;
    private boolean mIsFirstRefresh;


    public static void actionStart(Activity activity) {
        Intent intent = new Intent(activity, RecommendMembersActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_members);
        initVariables();
        initViews();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
        // The first load runs from here; it is cleared only after a success, so if that first
        // request fails the list stays empty and the next resume tries again.
        if (mIsFirstRefresh && mRecommendMembers.size() == 0) {
            pullRefresh();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, mirroring the registration in onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void initVariables() {
        super.initVariables();
        mIsFirstRefresh = true;
        mIsLoadMore = false;
        mUserInfoBiz = UserInfoBiz.getInstance(RootApp.getContext());
        mRecommendMembers = new ArrayList<RecommendMember>();
        mRecommendMembersAdapter = new RecommendMembersAdapter(this, mRecommendMembers);
    }

    /********************************
     * ActionBarSecondaryListener   *
     ********************************/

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

    /***********************
     * OnItemClickListener *
     ***********************/
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        RecommendMember recommendMember = (RecommendMember) parent.getItemAtPosition(position);
        if (recommendMember != null) {
            // A tap on the header row gives a null item, so the check skips it.
            GoUtils.toUser(this, recommendMember.getUserId());
        }
    }

    /*********************
     * private methods
     *********************/

    private void initViews() {
        mActionBar = (ActionBarSecondary) findViewById(R.id.action_bar);
        mActionBar.setActionBarListener(this);

        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.ptrlv_recommend_members);
        // Only pull-down is enabled at first; pull-up is turned on only when fewer items are
        // loaded than mTotal.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        ListView listView = mPullToRefreshListView.getRefreshableView();
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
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
                // 最后一个item可见时
                if (mRecommendMembers.size() < mTotal) {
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

        // init header
        View headerView = LayoutInflater.from(this).inflate(
                R.layout.item_recommend_member_header, listView, false);
        // The header goes in before setAdapter, and it takes a list position, which is why
        // onItemClick checks for a null item.
        listView.addHeaderView(headerView);
        mPullToRefreshListView.setAdapter(mRecommendMembersAdapter);
        mPullToRefreshListView.setOnItemClickListener(this);
    }

    private void pullRefresh() {
        // 设置PullToRefreshListView开始刷新
        mPullToRefreshListView.setRefreshing(true);
    }

    private void loadData(boolean isRefresh) {
        if (isRefresh) {
            // For a load-more, mPage already holds the page after the last one loaded, because
            // each success increments it.
            mPage = 1;
        }

        QueryRecommendMembersRequest queryRecommendMembersRequest = new QueryRecommendMembersRequest();
        queryRecommendMembersRequest.setToken(PreferenceUtils.getToken(mApplicationContext));
        queryRecommendMembersRequest.setPage(mPage);
        queryRecommendMembersRequest.setPageSize(20);
        queryRecommendMembersRequest.setIsRefresh(isRefresh);
        // The current list and the refresh flag travel with the request; the event returns the
        // full list that replaces mRecommendMembers.
        queryRecommendMembersRequest.setRecommendMembers(mRecommendMembers);
        queryRecommendMembersRequest.setTag(TAG);
        try {
            mUserInfoBiz.queryRecommendMembers(queryRecommendMembersRequest);
        } catch (ParamException e) {
            LogUtils.e(mApplicationContext, TAG, e.getMessage(), e);
            // Stops the spinner and clears the load-more guard, so a later pull or scroll can try
            // again.
            mPullToRefreshListView.onRefreshComplete();
            if (mIsLoadMore) {
                mIsLoadMore = false;
            }
        }
    }

    /*******************
     * Event Callback  *
     *******************/

    public void onEventMainThread(UserInfoBiz.QueryRecommendMembersForeEvent event) {
        QueryRecommendMembersRequest request = (QueryRecommendMembersRequest) event.getRequest();
        // Only results for requests tagged with this screen's TAG are handled.
        if (request.getTag().equals(TAG)) {
            if (event.isSuccess()) {
                // After a refresh loads page 1, this makes 2, so the next load-more asks for page
                // 2.
                mPage ++;
                mTotal = event.getTotal();
                // The field now points to a new list, so the adapter gets it through setMembers
                // rather than keeping the list it was built with.
                mRecommendMembers = event.getRecommendMembers();
                mRecommendMembersAdapter.setMembers(mRecommendMembers);
                if (mRecommendMembers.size() < mTotal) {
                    mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                } else {
                    mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }

                if (mIsFirstRefresh) {
                    mIsFirstRefresh = false;
                }
            } else {
                NetErrorInfo netError = event.getNetError();
                BizErrorInfo bizError = event.getBizError();
                if (netError != null) {
                    mToast.setText(netError.getMessage());
                    mToast.show();
                } else if (bizError != null) {
                        // Business code 6 sends the user to login with the "account on other
                        // device" message; other codes show the server's message.
                        if (bizError.getCode() == 6) {
                            GoUtils.toLogin(this);
                            mToast.setText(mResources.getString(R.string.account_on_other_device));
                        } else {
                            mToast.setText(bizError.getMessage());
                        }
                        mToast.show();
                }
            }
            // This cleanup runs on success and failure alike, so the spinner always stops and
            // load-more is unblocked.
            if (mIsLoadMore) {
                mIsLoadMore = false;
            }
            mPullToRefreshListView.onRefreshComplete();
        }
    }

}
