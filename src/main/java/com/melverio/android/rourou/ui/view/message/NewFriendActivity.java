/*
 * Shows the user's new friends in a pull-to-refresh list, loaded page by page through UserInfoBiz
 * with the answer coming back as an EventBus event. Pulling down, a pull up or reaching the last
 * row calls loadData, which sends a tagged request; onEventMainThread takes only answers carrying
 * this screen's tag, replaces the list, advances the page and switches the list between
 * refresh-only and refresh-plus-load-more modes. mPage, mTotal, mIsLoadMore and mIsFirstRefresh
 * are shared between these paths, and onResume starts the first load automatically.
 */
package com.melverio.android.rourou.ui.view.message;

import android.app.Activity;
import android.content.Intent;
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
import com.melverio.android.rourou.biz.data.NewFriend;
import com.melverio.android.rourou.biz.type.request.QueryNewFriendsRequest;
import com.melverio.android.rourou.exception.ParamException;
import com.melverio.android.rourou.net.NetErrorInfo;
import com.melverio.android.rourou.ui.adapter.NewFriendAdapter;
import com.melverio.android.rourou.ui.view.AbsBaseFragmentActivity;
import com.melverio.android.rourou.ui.widget.ActionBarSecondary;
import com.melverio.android.rourou.util.GoUtils;
import com.melverio.android.rourou.util.LogUtils;
import com.melverio.android.rourou.util.PreferenceUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class NewFriendActivity extends AbsBaseFragmentActivity implements ActionBarSecondary.ActionBarSecondaryListener,
        AdapterView.OnItemClickListener {
    public static final String TAG = NewFriendActivity.class.getSimpleName();


    private ActionBarSecondary mActionBar;
    private PullToRefreshListView mPullToRefreshListView;

    /**
     * Next page to request; reset to 1 by a refresh and incremented after every successful answer,
     * so a load-more asks for the page after the last one received.
     */
    private int mPage;
    /**
     * Total count reported by the server, compared with the loaded size to decide whether more
     * pages exist.
     */
    private int mTotal;
    /**
     * Stays true until the first successful answer, so a failed first load is retried by onResume.
     */
    private boolean mIsFirstRefresh;
    /**
     * Guards against a second load-more request while one is in flight, since both the pull-up
     * gesture and the last-row listener can start one.
     */
    private boolean mIsLoadMore;

    private UserInfoBiz mUserInfoBiz;
    private List<NewFriend> mNewFriends;

    private String mUserId;
    private NewFriendAdapter mNewFriendAdapter;

    private ImageView mEmptyView;

    public static void actionStart(Activity activity) {
        Intent intent = new Intent(activity, NewFriendActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The bus stays registered from the first onStart until onDestroy, so responses that
        // arrive while the activity is stopped are still delivered here.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Auto-refresh only before any success and while nothing is loaded; after a successful but
        // empty first answer the flag is false, so resuming no longer triggers a load.
        if (mIsFirstRefresh && mNewFriends.size() == 0) {
            pullRefresh();
        }
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.activity_new_friend;
    }

    @Override
    protected void initExtraData() {

    }

    @Override
    protected void initVariables() {
        mIsFirstRefresh = true;
        mIsLoadMore = false;
        mUserInfoBiz = UserInfoBiz.getInstance(RootApp.getContext());
        mNewFriends = new ArrayList<>();
        mNewFriendAdapter = new NewFriendAdapter(this, mNewFriends);

    }

    @Override
    protected void initViews() {
        mActionBar = (ActionBarSecondary) findViewById(R.id.action_bar_new_friend);
        mActionBar.setActionBarListener(this);

        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.ptrlv_new_friends);
        // Starts in refresh-only mode; load-more is enabled only once an answer shows more rows
        // than are loaded.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPullToRefreshListView.setOnRefreshListener(
                new PullToRefreshBase.OnRefreshListener2<ListView>() {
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
        mPullToRefreshListView.setOnLastItemVisibleListener(
                new PullToRefreshBase.OnLastItemVisibleListener() {
                    @Override
                    public void onLastItemVisible() {
                        // For example, with 45 total and 20 loaded, the mode becomes BOTH and page
                        // 2 is requested; once all 45 are loaded the list falls back to
                        // refresh-only.
                        if (mNewFriends.size() < mTotal) {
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
        mPullToRefreshListView.setAdapter(mNewFriendAdapter);
        mPullToRefreshListView.setOnItemClickListener(this);
        mEmptyView = (ImageView) findViewById(R.id.iv_empty);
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
    public void onRightImgClick(View view) {

    }

    @Override
    public void onRightTextClick(View view) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NewFriend newFriend = (NewFriend) parent.getItemAtPosition(position);
        GoUtils.toUser(this,newFriend.getData().getUserId());
    }

    private void pullRefresh() {
        // Shows the refresh header programmatically; in this mode the library then fires
        // onPullDownToRefresh, which calls loadData(true).
        mPullToRefreshListView.setRefreshing(true);
    }

    private void loadData(boolean isRefresh) {
        if (isRefresh) {
            mPage = 1;
        }
        QueryNewFriendsRequest queryNewFriendsRequest = new QueryNewFriendsRequest();
        queryNewFriendsRequest.setToken(PreferenceUtils.getToken(mApplicationContext));
        queryNewFriendsRequest.setPage(mPage);
        // Pages hold 20 rows, so with 45 total the third page completes the list.
        queryNewFriendsRequest.setPageSize(20);
        queryNewFriendsRequest.setIsRefresh(isRefresh);
        // Hands over the current list together with the refresh flag, so the request carries what
        // has already been loaded.
        queryNewFriendsRequest.setNewFriends(mNewFriends);
        queryNewFriendsRequest.setTag(TAG);
        try {
            mUserInfoBiz.queryNewFriends(queryNewFriendsRequest);
        } catch (ParamException e) {
            LogUtils.e(mApplicationContext, TAG, e.getMessage(), e);
            mPullToRefreshListView.onRefreshComplete();
            if (mIsLoadMore) {
                mIsLoadMore = false;
            }
        }
    }

    /**
     * EventBus calls this on the main thread because of the onEventMainThread name; the event type
     * is shared, so the tag check below drops answers to requests made by other screens.
     */
    public void onEventMainThread(UserInfoBiz.QueryNewFriendsForeEvent event) {
        // check tag
        QueryNewFriendsRequest request = (QueryNewFriendsRequest) event.getRequest();
        if (request.getTag().equals(TAG)) {
            if (event.isSuccess()) {
                mPage++;
                mTotal = event.getTotal();
                // The event's list replaces the field, and the adapter is given the same list
                // next, so the screen and the paging checks stay on one list.
                mNewFriends = event.getNewFriends();
                showEmptyView(mNewFriends.size() == 0);
                mNewFriendAdapter.setNewFriends(mNewFriends);
                if (mNewFriends.size() < mTotal) {
                    mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                } else {
                    mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
                if (mIsFirstRefresh) {
                    mIsFirstRefresh = false;
                }

            } else {
                NetErrorInfo netErrorInfo = event.getNetError();
                BizErrorInfo bizErrorInfo = event.getBizError();
                if (netErrorInfo != null) {
                    mToast.setText(netErrorInfo.getMessage());
                    mToast.show();

                } else if (bizErrorInfo != null) {
                    // 6: account logged in on another device
                    if (bizErrorInfo.getCode() == 6) {
                        GoUtils.toLogin(this);
                        mToast.setText(mResources.getString(R.string.account_on_other_device));
                    } else {
                        mToast.setText(bizErrorInfo.getMessage());
                    }
                    mToast.show();
                }
            }

            // Runs after success and failure alike, so another load can start and the refresh
            // header is always dismissed.
            if (mIsLoadMore) {
                mIsLoadMore = false;
            }
            mPullToRefreshListView.onRefreshComplete();
        }
    }

    public void showEmptyView(boolean show) {
        mEmptyView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

}
