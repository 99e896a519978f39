/*
 * Base fragment for a paged pull-to-refresh list. The first page loads on resume until one load
 * succeeds. Pulling down reloads page 1, and reaching the last row loads the next page while fewer
 * items are shown than the server's total. Every request is built by reflection from
 * getRequestClass and sent through RequestUtil with page size 20 and the current content list. On
 * success the response's list and total replace the fragment's state and go to updateAdapterList.
 * Subclasses supply the adapter, request class, URL and response class, plus the hooks.
 */
package com.melverio.android.rourou.ui.view;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melverio.android.rourou.R;
import com.melverio.android.rourou.biz.BizErrorInfo;
import com.melverio.android.rourou.biz.RequestUtil;
import com.melverio.android.rourou.biz.type.request.base.BaseQueryDisplayItemListRequest;
import com.melverio.android.rourou.biz.type.response.base.BaseDisplayItemListResponse;
import com.melverio.android.rourou.exception.ParamException;
import com.melverio.android.rourou.net.NetErrorInfo;
import com.melverio.android.rourou.net.NetResponseListener;
import com.melverio.android.rourou.ui.adapter.AbsListAdapter;
import com.melverio.android.rourou.ui.base.DisplayListItem;
import com.melverio.android.rourou.util.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class AbsPullToRefreshListViewFragment<A extends AbsListAdapter, T extends BaseDisplayItemListResponse>
        extends AbsBaseFragment
        implements AdapterView.OnItemClickListener {

    /**
     * Created once in initVariables by getListViewAdapter and handed to the list view in
     * initViews.
     */
    private A mListViewAdapter;

    private PullToRefreshListView mPullToRefreshListView;

    private View mEmptyView;

    /**
     * Replaced by each successful response's display list rather than appended to here.
     */
    private List<DisplayListItem> mContentList;

    /**
     * Next page to request: reset to 1 on refresh and incremented after each successful load.
     */
    private int mPage;

    /**
     * Server-reported total item count. It starts at 0, so load-more cannot fire before the first
     * response arrives.
     */
    private int mTotal;

    /**
     * Stays true until a load succeeds, so onResume keeps retrying the first load.
     */
    private boolean mIsFirstRefresh;

    private RequestUtil requestUtil;

    /**
     * When true, reaching the last row never loads more pages.
     */
    private boolean isOnlyRefresh = false;

    /**
     * Guards against a second load-more starting while one is in flight; cleared in onFinally or
     * on a build failure.
     */
    private boolean mIsLoadingMore = false;

    @Override
    protected void initVariables() {
        // The subclass hook runs first, so the subclass's getListViewAdapter can use what it
        // prepared.
        onInitVariables();
        mIsFirstRefresh = true;
        mContentList = new ArrayList<DisplayListItem>();
        mListViewAdapter = getListViewAdapter();
        requestUtil = RequestUtil.getInstance();
    }

    @Override
    protected void initViews() {
        mPullToRefreshListView = (PullToRefreshListView) mRootView.findViewById(R.id.ptrlv_refresh);
        // Only pull from the top is enabled, so onPullUpToRefresh never fires and paging comes
        // from the last-item listener instead.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadData(true);
                AbsPullToRefreshListViewFragment.this.onRefresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });

        mPullToRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {
                // Example: total 45 with 20 items shown, so 20 < 45 and page 2 is requested. Once
                // 45 items are shown, no more requests are made.
                if (mContentList.size() < mTotal && isOnlyRefresh == false && !mIsLoadingMore) {
                    mIsLoadingMore = true;
                    onLoadMore();
                    loadData(false);
                }
            }
        });
        mPullToRefreshListView.setAdapter(mListViewAdapter);

        mPullToRefreshListView.setOnItemClickListener(this);

        mEmptyView = mRootView.findViewById(R.id.view_empty);

        onInitView(mRootView);
    }

    public void setIsOnlyRefresh(boolean isOnlyRefresh) {
        this.isOnlyRefresh = isOnlyRefresh;
    }

    /**
     * Load list data from server
     * 
     * @param isRefresh True indicates refresh from the first page, otherwise the next page is loaded
     */
    protected void loadData(final boolean isRefresh) {
        // A refresh restarts from page 1. A load-more keeps mPage as the page after the last
        // successful load.
        if (isRefresh) {
            mPage = 1;
        }

        try {
            // The request class is instantiated reflectively, so it needs an accessible
            // no-argument constructor.
            BaseQueryDisplayItemListRequest baseQueryDisplayItemListRequest = getRequestClass().newInstance();
            baseQueryDisplayItemListRequest.setToken(PreferenceUtils.getToken(mApplicationContext));
            baseQueryDisplayItemListRequest.setIsRefresh(isRefresh);
            baseQueryDisplayItemListRequest.setPage(mPage);
            baseQueryDisplayItemListRequest.setPageSize(20);
            // The current list is passed along with the request.
            baseQueryDisplayItemListRequest.setContentList(mContentList);
            baseQueryDisplayItemListRequest.setTag(getPageTag());
            baseQueryDisplayItemListRequest.setUrl(getRequestUrl());

            requestUtil.queryDisplayItemList(baseQueryDisplayItemListRequest, getResponseClass(),
                    new NetResponseListener<T>() {

                        @Override
                        public void onResponseSuccess(T response) {
                            onRequestSuccess(response);
                            mPage++;
                            mTotal = response.getTotalAmount();
                            // The response's list replaces the shown one, so for load-more it is
                            // expected to hold every item so far, not only the new page.
                            mContentList = response.getDisplayItemList();
                            updateAdapterList(mListViewAdapter, mContentList);
                            if (mIsFirstRefresh) {
                                mIsFirstRefresh = false;
                            }
                        }

                        @Override
                        public boolean onResponseFailed(BizErrorInfo bizErrorInfo) {
                            return false;
                        }

                        @Override
                        public boolean onResponseError(NetErrorInfo netErrorInfo) {
                            return false;
                        }

                        @Override
                        public void onFinally() {
                            // onFinally stops the refresh indicator and updates the empty view
                            // after success, failure or error alike.
                            mPullToRefreshListView.onRefreshComplete();
                            showOrHideEmptyView();
                            // Only load-more sets mIsLoadingMore, so only a load-more clears it.
                            if (!isRefresh) {
                                mIsLoadingMore = false;
                            }
                        }
                    });
        } catch (java.lang.InstantiationException | IllegalAccessException | ParamException e) {
            e.printStackTrace();
            // If building the request fails, no callback will come, so the load-more flag is
            // cleared here to allow later attempts.
            if (!isRefresh) {
                mIsLoadingMore = false;
            }
        }
    }

    private void showOrHideEmptyView() {
        // The empty view is shown only for a non-null list with zero items; a null list hides it.
        if (mContentList != null && mContentList.size() == 0) {
            mEmptyView.setVisibility(View.VISIBLE);
        } else {
            mEmptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume retries the first load until one succeeds and clears mIsFirstRefresh.
        if (mIsFirstRefresh) {
            loadData(true);
        }
    }

    protected abstract A getListViewAdapter();

    protected abstract Class<? extends BaseQueryDisplayItemListRequest> getRequestClass()
            throws ParamException;

    protected abstract String getRequestUrl()
            throws ParamException;

    protected abstract Class<T> getResponseClass()
            throws ParamException;

    protected abstract void onInitVariables();

    protected abstract void onInitView(View root);

    protected abstract void onRefresh();

    protected abstract void onRequestSuccess(T response);

    protected abstract void updateAdapterList(A adapter, List<DisplayListItem> contentList);

    protected abstract void onLoadMore();

}
