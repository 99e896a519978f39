/*
 * Shows a paged, pull-to-refresh list of the users who follow the user whose ID comes in the
 * launching intent. Each load goes through UserInfoBiz.queryFollowers in pages of 20. The result
 * comes back as a QueryFollowersForeEvent delivered on the main thread by EventBus, which is
 * registered only between onStart and onStop. The event handler advances the page counter,
 * replaces the list, toggles the empty-state image and decides whether pull-up loading is offered
 * by comparing the list size with the server total. mIsLoadMore keeps load-more requests from
 * overlapping, and mIsFirstRefresh triggers an automatic load on the first resume.
 */
package com.melverio.android.rourou.ui.view.user;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melverio.android.rourou.R;
import com.melverio.android.rourou.RootApp;
import com.melverio.android.rourou.biz.BizErrorInfo;
import com.melverio.android.rourou.biz.UserInfoBiz;
import com.melverio.android.rourou.biz.data.Relation;
import com.melverio.android.rourou.biz.type.request.QueryFollowersRequest;
import com.melverio.android.rourou.exception.ParamException;
import com.melverio.android.rourou.net.NetErrorInfo;
import com.melverio.android.rourou.ui.adapter.RelationAdapter;
import com.melverio.android.rourou.ui.view.BaseFragmentActivity;
import com.melverio.android.rourou.ui.widget.ActionBarSecondary;
import com.melverio.android.rourou.util.GoUtils;
import com.melverio.android.rourou.util.LogUtils;
import com.melverio.android.rourou.util.PreferenceUtils;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 关注者列表界面
 *
 */
public class FollowersActivity extends BaseFragmentActivity implements ActionBarSecondary.ActionBarSecondaryListener, AdapterView.OnItemClickListener
{
    public static final String TAG = "FollowersActivity";

    /**
     * 用户ID
     */
    private String mUserId;

    private ActionBarSecondary mActionBar;
    private PullToRefreshListView mRlvFollower;
    private ImageView mIvNoFollower;

    /**
     * The adapter is built over the list, and each successful event hands it the list from that
     * event.
     */
    private RelationAdapter mAdapter;
    /**
     * Passed into every request together with the refresh flag; a successful event then replaces
     * it with the list that event carries.
     */
    private List<Relation> mRelations;

    private UserInfoBiz mUserBiz;

    /**
     * Next page to request. A refresh resets it to 1 and each successful result adds one, so after
     * the first page arrives it is 2.
     */
    private int mPage;
    /**
     * Total reported by the last successful result; while fewer items than this are loaded,
     * pull-up loading stays enabled.
     */
    private int mTotal;
    private boolean mIsFirstRefresh; // 是否首次加载数据
    private boolean mIsLoadMore; // 是否上拉加载更多

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_follower);

        // Extras are read first because initVariables hands mUserId to the adapter, and views come
        // last because initViews attaches that adapter.
        initExtraData();
        initVariables();
        initViews();
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume()
    {
        super.onResume();

        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);

        // The automatic load happens only before the first success and only while the list is
        // empty, so coming back from another screen does not reload.
        if (mIsFirstRefresh)
        {
            if (mRelations.size() == 0)
            {
                pullRefresh();
            }
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop()
    {
        EventBus.getDefault().unregister(this);

        // A result arriving after unregistering is never delivered, so the pending load-more
        // state is cleared here and the next scroll can load again.
        if (mIsLoadMore)
        {
            mIsLoadMore = false;
            mRlvFollower.onRefreshComplete();
        }

        super.onStop();
    }

    @Override
    protected void initVariables()
    {
        super.initVariables();

        mIsFirstRefresh = true;
        mIsLoadMore = false;

        // The biz object answers through EventBus rather than a return value, so results reach
        // onEventMainThread only while registered.
        mUserBiz = UserInfoBiz.getInstance(RootApp.getContext());

        mRelations = new ArrayList<Relation>();
        // The adapter gets the same list instance held in mRelations, plus the user ID from the
        // intent.
        mAdapter = new RelationAdapter(FollowersActivity.this, mRelations, mUserId);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Opens the home page of the follower whose row was tapped.
        Relation relation = (Relation) parent.getItemAtPosition(position);
        // 转到用户首页
        GoUtils.toUser(FollowersActivity.this, relation.getUserId());
    }

    @Override
    public void onBackClick(View v)
    {
        finish();
    }

    @Override
    public void onLeftImgClick(View v)
    {
        /* do nothing */
    }

    @Override
    public void onRightImgClick(View v)
    {
        /* do nothing */
    }

    @Override
    public void onRightTextClick(View v)
    {
        /* do nothing */
    }

    private void initExtraData()
    {
        mUserId = getIntent().getStringExtra("com.melverio.android.rourou.extra.USER_ID");
    }

    private void pullRefresh()
    {
        // Puts the list into its refreshing state. In the pull-to-refresh library this also calls
        // onPullDownToRefresh, so the first load takes the same path as a manual pull.
        mRlvFollower.setRefreshing(true);
    }

    private void loadRelation(boolean isRefresh)
    {
        // A refresh restarts at page 1. A load-more keeps mPage, which the previous success has
        // already moved on to the next page.
        if (isRefresh)
        {
            mPage = 1;
        }

        QueryFollowersRequest request = new QueryFollowersRequest();
        request.setToken(PreferenceUtils.getToken(RootApp.getContext()));
        request.setUserId(mUserId);
        request.setPage(mPage);
        request.setPageSize(20);
        request.setRelations(mRelations);
        request.setIsRefresh(isRefresh);

        try
        {
            // On success this returns at once; the outcome arrives later as an event.
            mUserBiz.queryFollowers(request);
        }
        catch (ParamException e)
        {
            // No event follows a rejected request, so the indicator is stopped here.
            LogUtils.e(RootApp.getContext(), TAG, e.getMessage(), e);
            mRlvFollower.onRefreshComplete();
        }
    }

    private void initViews()
    {
        mActionBar = (ActionBarSecondary) findViewById(R.id.action_bar);
        mRlvFollower = (PullToRefreshListView) findViewById(R.id.rlv_follower);
        mIvNoFollower = (ImageView) findViewById(R.id.iv_no_follower);

        mActionBar.setActionBarListener(this);

        // 下拉刷新
        mRlvFollower.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        // Pull-down always reloads from page 1. Pull-up is only offered while the mode is BOTH.
        mRlvFollower.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
            {
                loadRelation(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
            {
                // 避免重复加载
                if (!mIsLoadMore)
                {
                    mIsLoadMore = true;
                    loadRelation(false);
                }
            }

        });

        mRlvFollower.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible()
            {
                // With 20 of 45 followers loaded, reaching the last row enables pull-up and
                // requests page 2 at once. When all 45 are loaded, only pull-down is left.
                if (mRelations.size() < mTotal)
                {
                    mRlvFollower.setMode(PullToRefreshBase.Mode.BOTH);

                    if (!mIsLoadMore)
                    {
                        mIsLoadMore = true;
                        loadRelation(false);
                    }
                }
                else
                {
                    mRlvFollower.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
            }
        });

        mRlvFollower.setAdapter(mAdapter);
        mRlvFollower.setOnItemClickListener(this);
    }

    /**
     * Handles the result of both refresh and load-more requests; every outcome ends by clearing
     * the load-more flag and stopping the indicator.
     */
    public void onEventMainThread(UserInfoBiz.QueryFollowersForeEvent event)
    {
        if (event.isSuccess())
        {
            mPage++;
            mTotal = event.getTotal();
            mRelations = event.getRelations();
            // A null list is replaced with an empty one, so the size checks below and the next
            // request always have a list.
            if (mRelations == null)
            {
                mRelations = new ArrayList<Relation>();
            }

            if (mRelations.size() == 0)
            {
                mIvNoFollower.setVisibility(View.VISIBLE);
            }
            else
            {
                mIvNoFollower.setVisibility(View.GONE);
            }

            // The adapter is updated whether or not the list is empty.
            mAdapter.setRelations(mRelations);

            // The same comparison as at the list's end decides the mode; for example, 40 loaded of
            // 45 keeps pull-up, and 45 of 45 drops it.
            if (mRelations.size() < mTotal)
            {
                mRlvFollower.setMode(PullToRefreshBase.Mode.BOTH);
            }
            else
            {
                mRlvFollower.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }

            // Only a success clears this, so after a failed first load the next resume tries again
            // while the list is empty.
            if (mIsFirstRefresh)
            {
                mIsFirstRefresh = false;
            }
        }
        else
        {
            NetErrorInfo netErrorInfo = event.getNetError();
            BizErrorInfo bizErrorInfo = event.getBizError();

            // A network error takes priority over a business error; if both are null, nothing is
            // shown.
            if (netErrorInfo != null)
            {
                mToast.setText(netErrorInfo.getMessage());
                mToast.show();
            }
            else if (bizErrorInfo != null)
            {
                // Business error code 6 opens the login screen and shows a fixed string resource
                // instead of the server's message.
                if (bizErrorInfo.getCode() == 6)
                {
                    // 被其它设备登录账号，跳转到登录界面
                    GoUtils.toLogin(FollowersActivity.this);
                    mToast.setText(mResources.getString(R.string.account_on_other_device));
                    mToast.show();
                }
                else
                {
                    mToast.setText(bizErrorInfo.getMessage());
                    mToast.show();
                }

            }
        }

        // 恢复上拉加载的标记
        if (mIsLoadMore)
        {
            mIsLoadMore = false;
        }

        // The indicator is stopped on failure too, so the user can pull again.
        mRlvFollower.onRefreshComplete();
    }

}
