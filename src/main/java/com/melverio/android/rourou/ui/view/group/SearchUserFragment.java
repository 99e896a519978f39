/*
 * Shows the users who match a keyword in a pull-to-refresh list, 20 results per request. doSearch
 * stores the keyword and calls loadData, which sends a SearchRequest through GroupBiz.search. The
 * answer comes back as a SearchUserForeEvent on the main thread, but only while the fragment is
 * registered between onStart and onStop. That handler replaces the shown list, advances the page
 * and picks the pull mode by comparing the loaded count with the reported total. Pulling down
 * reloads page one, while pulling up or reaching the last row asks for the next page; mIsLoadMore
 * stops a second load-more request while one is pending.
 */
package com.melverio.android.rourou.ui.view.group;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melverio.android.rourou.R;
import com.melverio.android.rourou.RootApp;
import com.melverio.android.rourou.biz.BizErrorInfo;
import com.melverio.android.rourou.biz.GroupBiz;
import com.melverio.android.rourou.biz.data.RecommendMember;
import com.melverio.android.rourou.biz.type.request.SearchRequest;
import com.melverio.android.rourou.exception.ParamException;
import com.melverio.android.rourou.net.NetErrorInfo;
import com.melverio.android.rourou.ui.adapter.SearchMembersAdapter;
import com.melverio.android.rourou.ui.view.AbsBaseFragment;
import com.melverio.android.rourou.util.GoUtils;
import com.melverio.android.rourou.util.LogUtils;
import com.melverio.android.rourou.util.PreferenceUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SearchUserFragment extends AbsBaseFragment implements AdapterView.OnItemClickListener {

    public static final String TAG = SearchUserFragment.class.getSimpleName();

    private GroupBiz mGroupBiz;

    /**
     * Next page to request, counted from 1. loadData(true) resets it to 1, and only a successful
     * result increments it, so a failed page is requested again with the same number.
     */
    private int mPage;

    /**
     * Passed into each request as the existing users, then replaced wholesale by the list in each
     * successful event. Its size is what gets compared with mTotal to decide whether more pages
     * remain.
     */
    private List<RecommendMember> mUsers;

    /**
     * Set just before a load-more request and cleared by the event handler, by a ParamException in
     * loadData, or by onStop.
     */
    private boolean mIsLoadMore;

    /**
     * Total match count from the last successful event. It starts at 0, so before any result
     * onLastItemVisible sees 0 < 0 as false and allows only pull-from-start.
     */
    private int mTotal;

    /**
     * loadData sends nothing while this is null or empty.
     */
    private String mKeyWords = null;

    //===================views
    private PullToRefreshListView mRlvUsers;

    private TextView mTvFindNothing;

    private SearchMembersAdapter mSearchMembersAdapter;

    private RelativeLayout mRlytSearching;

    //===================initialization
    public static SearchUserFragment newInstance(){
        return new SearchUserFragment();
    }

    /**
     * Uses the adapter, list and overlay views, so it must run after initVariables and initViews.
     * An empty keyword clears the shown rows and disables pulling; any other keyword restarts from
     * page 1 and shows the searching overlay.
     */
    public void doSearch(String keyWords){
        mKeyWords = keyWords;
        if (TextUtils.isEmpty(keyWords)) {
            mSearchMembersAdapter.setMembers(null);
            mRlvUsers.setMode(PullToRefreshBase.Mode.DISABLED);
        }
        else {
            loadData(true);
            mRlytSearching.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Clearing the adapter and status views on hide means stale results are not shown when the
        // fragment appears again.
        if (hidden){
            mTvFindNothing.setVisibility(View.GONE);
            mSearchMembersAdapter.setMembers(null);
            mRlytSearching.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.fragment_search;
    }

    @Override
    protected void initExtraData() {
    }

    @Override
    protected void initVariables() {
        this.mGroupBiz = GroupBiz.getInstance(mApplicationContext);
        this.mUsers = new ArrayList<RecommendMember>();
        this.mPage = 1;
        this.mIsLoadMore = false;
        mSearchMembersAdapter = new SearchMembersAdapter(mParentActivity, mUsers);
    }

    @Override
    protected void initViews() {
        mRlvUsers = (PullToRefreshListView)mRootView.findViewById(R.id.rlv_list);
        mTvFindNothing = (TextView)mRootView.findViewById(R.id.tv_find_nothing);
        mRlytSearching = (RelativeLayout)mRootView.findViewById(R.id.rlyt_searching);

        // OnRefreshListener2 gives separate callbacks for the two pull directions. Pulling down
        // always reloads page one, while pulling up goes through the mIsLoadMore guard.
        mRlvUsers.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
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
        mRlvUsers.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {
                // Example: 20 loaded of a total of 45 enables both directions and requests the
                // next page; 45 of 45 leaves only pull-to-refresh.
                if (mUsers.size() < mTotal) {
                    mRlvUsers.setMode(PullToRefreshBase.Mode.BOTH);
                    if (!mIsLoadMore) {
                        mIsLoadMore = true;
                        loadData(false);
                    }
                } else {
                    mRlvUsers.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
            }
        });
        mRlvUsers.setOnItemClickListener(this);

        mRlvUsers.setAdapter(mSearchMembersAdapter);
    }

    @Override
    protected String getPageTag() {
        return TAG;
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        // A result that arrives while stopped is not delivered, so clear the load-more state here.
        mIsLoadMore = false;
        // Also stops any refresh animation, which would otherwise keep spinning with no result to
        // end it.
        mRlvUsers.onRefreshComplete();
        super.onStop();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        RecommendMember user = (RecommendMember)parent.getItemAtPosition(position);
        GoUtils.toUser(mParentActivity, user.getUserId());
    }

    /**
     * Hides the "nothing found" text first, so it is shown again only if a new result comes back
     * empty.
     */
    private void loadData(boolean isRefresh) {
        mTvFindNothing.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(mKeyWords)) {
            if (isRefresh) {
                mPage = 1;
            }

            SearchRequest searchRequest = new SearchRequest();
            searchRequest.setToken(PreferenceUtils.getToken(RootApp.getContext()));
            searchRequest.setPage(mPage);
            // With 20 per page starting at page 1, a total of 45 needs three successful pages
            // before the loaded count reaches the total.
            searchRequest.setPageSize(20);
            searchRequest.setKey(mKeyWords);
            searchRequest.setPart("user");
            searchRequest.setIsRefresh(isRefresh);
            // The current list goes with the request as the users already loaded, alongside the
            // refresh flag.
            searchRequest.setExistUsers(mUsers);
            searchRequest.setSearchType(SearchActivity.SEARCH_TYPE_USER);
            try {
                mGroupBiz.search(searchRequest);
            } catch (ParamException ex) {
                LogUtils.e(RootApp.getContext(), TAG, ex.getMessage(), ex);

                // A rejected request never produces an event, so the refresh animation, the
                // load-more flag and the overlay are reset here instead.
                mRlvUsers.onRefreshComplete();
                if (mIsLoadMore) {
                    mIsLoadMore = false;
                }
                mRlytSearching.setVisibility(View.GONE);
            }
        }
    }

    //===================events
    public void onEventMainThread(GroupBiz.SearchUserForeEvent event) {
        // Runs on the main thread because of the onEventMainThread name used by EventBus. The
        // overlay is hidden whether the search succeeded or failed.
        mRlytSearching.setVisibility(View.GONE);
        if (event.isSuccess()) {
            // Example: the first successful page moves mPage from 1 to 2, so the next pull-up asks
            // for page 2.
            mPage++;
            mTotal = event.getTotal();
            mUsers = event.getUsers();
            mSearchMembersAdapter.setMembers(mUsers);

            // Same rule as onLastItemVisible: pull-up stays enabled only while fewer users are
            // loaded than the total.
            if (mUsers.size() < mTotal) {
                mRlvUsers.setMode(PullToRefreshBase.Mode.BOTH);
            } else {
                mRlvUsers.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
            if (mUsers.size() == 0)
                mTvFindNothing.setVisibility(View.VISIBLE);
            else
                mTvFindNothing.setVisibility(View.GONE);

        } else {
            NetErrorInfo netErrorInfo = event.getNetError();
            BizErrorInfo bizErrorInfo = event.getBizError();
            // A network error takes precedence over a business error, and if both are null no
            // toast is shown.
            if (netErrorInfo != null) {
                mToast.setText(netErrorInfo.getMessage());
                mToast.show();
            } else if (bizErrorInfo != null) {
                // 6: account logged in on another device
                if (bizErrorInfo.getCode() == 6) {
                    // Redirect to login whichever request failed.
                    GoUtils.toLogin(mParentActivity);
                    mToast.setText(mResources.getString(R.string.account_on_other_device));
                } else {
                    mToast.setText(bizErrorInfo.getMessage());
                }
                mToast.show();
            }
        }
        // Both success and failure end the load-more state and the refresh animation, so the next
        // pull can start a new request.
        if (mIsLoadMore) {
            mIsLoadMore = false;
        }
        mRlvUsers.onRefreshComplete();
    }
}
