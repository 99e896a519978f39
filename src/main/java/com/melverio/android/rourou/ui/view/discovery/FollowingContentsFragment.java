/*
 * Shows a paged feed of contents in a pull-to-refresh list, fetched through
 * TagBiz.queryFollowingContents with 20 items per request. A pull-down, or the first resume with
 * an empty list, asks for page 1. A pull-up or reaching the last row asks for the next page, and
 * mIsLoadMore keeps only one load-more request pending at a time. Each successful reply supplies
 * the whole list and the total count, and pull-up stays enabled only while fewer items are shown
 * than that total. Edits made elsewhere reach the list through SynchronizeDataManager on resume,
 * or through setContentAndIndex.
 */
package com.melverio.android.rourou.ui.view.discovery;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melverio.android.rourou.R;
import com.melverio.android.rourou.RootApp;
import com.melverio.android.rourou.biz.BizErrorInfo;
import com.melverio.android.rourou.biz.TagBiz;
import com.melverio.android.rourou.biz.data.Content;
import com.melverio.android.rourou.biz.type.request.QueryFollowingContentsRequest;
import com.melverio.android.rourou.exception.ParamException;
import com.melverio.android.rourou.manager.MessageStatisticsManager;
import com.melverio.android.rourou.manager.SynchronizeDataManager;
import com.melverio.android.rourou.net.NetErrorInfo;
import com.melverio.android.rourou.ui.adapter.ContentAdapter;
import com.melverio.android.rourou.ui.view.AbsBaseContentFragment;
import com.melverio.android.rourou.ui.widget.Loading;
import com.melverio.android.rourou.util.LogUtils;
import com.melverio.android.rourou.util.PreferenceUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import de.greenrobot.event.EventBus;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.ArrayList;
import java.util.List;

/**
 *  我关注圈的新帖子Fragment
 *
 */
public class FollowingContentsFragment extends AbsBaseContentFragment {

    public static final String TAG = FollowingContentsFragment.class.getSimpleName();

    private TagBiz mTagBiz;

    private ImageLoader mImageLoader;

    private List<Content> mContents;

    private ContentAdapter mContentAdapter;

    private PullToRefreshListView mRlvContents;

    private Loading mLoading;

    /**
     * 新帖子总数
     */
    private int mTotal;

    /**
     * 当前帖子索引
     */
    private int mContentIndex;

    /**
     * 页码
     */
    private int mPage;

    /**
     * Set while a load-more request is pending. It is cleared by the reply, by a rejected request
     * or by onStop, and any pull-up or last-row event is ignored in the meantime.
     */
    private boolean mIsLoadMore;

    /**
     * Stays true until the first reply or a rejected first request. It hides the loading view once
     * and stops the first load from resetting the posts counter.
     */
    private boolean mIsFirstRefresh;

    public static FollowingContentsFragment newInstance() {
        return new FollowingContentsFragment();
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.fragment_contents;
    }

    @Override
    protected void initVariables() {
        mTagBiz = TagBiz.getInstance(RootApp.getContext());
        mImageLoader = ImageLoader.getInstance();
        mContents = new ArrayList<>();
        mPage = 1;
        mIsLoadMore = false;
        mIsFirstRefresh = true;

        mContentAdapter = new ContentAdapter(mParentActivity, mContents, true, true, TAG);
    }

    @Override
    protected void initViews() {
        mRlvContents = (PullToRefreshListView) mRootView.findViewById(R.id.rlv_contents);
        mLoading = (Loading) mRootView.findViewById(R.id.loading);
        // The list starts with pull-down only. Pull-up is enabled once a reply shows that the
        // server has more items than the screen.
        mRlvContents.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        mRlvContents.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A refresh sends page 1 with the refresh flag set on the request.
                loadContents(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (!mIsLoadMore) {
                    // 上拉加载标识
                    mIsLoadMore = true;
                    loadContents(false);
                }
            }
        });

        mRlvContents.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {

                // This catches the end of the list without a pull-up gesture. For example, with 20
                // items shown and a total of 45, it enables pull-up and loads the next page. Once
                // the count reaches the total, it falls back to pull-down only.
                if (mContents.size() < mTotal) {
                    mRlvContents.setMode(PullToRefreshBase.Mode.BOTH);

                    if (!mIsLoadMore) {
                        // 上拉加载标识
                        mIsLoadMore = true;
                        loadContents(false);
                    }
                } else {
                    mRlvContents.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
            }
        });

        mRlvContents.setAdapter(mContentAdapter);

        // Image loading pauses during scrolling and flinging. The inner listener also pauses the
        // adapter in those states and resumes it when scrolling stops.
        PauseOnScrollListener listener = new PauseOnScrollListener(mImageLoader,
                true, true, new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case SCROLL_STATE_IDLE:
                        mContentAdapter.resume();
                        break;
                    case SCROLL_STATE_TOUCH_SCROLL:
                        mContentAdapter.pause();
                        break;
                    case SCROLL_STATE_FLING:
                        mContentAdapter.pause();
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        mRlvContents.setOnScrollListener(listener);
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
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first load is started directly, without putting the list into its refreshing state.
        if (mIsFirstRefresh && mContents.size() == 0) {
            loadContents(true);
        }

        // Only an edit tagged for this page is applied, and the tag is cleared afterwards so the
        // edit is applied once. List.remove(Object) drops the first item equal to the stored
        // content. The adapter is refreshed even when nothing was deleted, so in-place changes
        // also show.
        if (TAG.equals(SynchronizeDataManager.getsInstance().getPageTag())) {

            if (SynchronizeDataManager.getsInstance().isDeleted()) {
                mContents.remove(SynchronizeDataManager.getsInstance().getContent());
            }

            mContentAdapter.notifyDataSetChanged();
            SynchronizeDataManager.getsInstance().setPageTag(null);
        }
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        // A page result posted while stopped is not delivered, so the guard and the spinner are
        // reset here and the next load-more can run.
        mIsLoadMore = false;
        mRlvContents.onRefreshComplete();
        super.onStop();
    }

    /**
     * mPage is 1 after a refresh, or the next page otherwise. The current list is sent along with
     * the request.
     */
    public void loadContents(boolean isRefresh) {

        try {
            if (isRefresh) {
                mPage = 1;
            }
            QueryFollowingContentsRequest request = new QueryFollowingContentsRequest();
            request.setToken(PreferenceUtils.getToken(RootApp.getContext()));
            request.setPage(mPage);
            request.setPageSize(20);
            request.setContents(mContents);
            request.setRefresh(isRefresh);
            mTagBiz.queryFollowingContents(request);
        } catch (ParamException e) {
            LogUtils.e(RootApp.getContext(), TAG, e.getMessage(), e);

            // Nothing was sent, so the spinner, the loading view and the load-more guard are reset
            // here, as the reply handler would do.
            mRlvContents.onRefreshComplete();

            if (mIsFirstRefresh) {
                mLoading.setVisibility(View.GONE);
                mIsFirstRefresh = false;
            }
            if (mIsLoadMore) {
                mIsLoadMore = false;
            }
        }
    }

    // 设置Content数据
    public void setContentAndIndex(ContentAdapter.ContentAndIndex contentAndIndex) {
        // Null input and indices past the end are ignored. For example, index 5 with 5 items is
        // dropped.
        if (contentAndIndex != null && mContents != null
                && contentAndIndex.getIndex() < mContents.size()) {
            mContents.set(contentAndIndex.getIndex(), contentAndIndex.getContent());
            mContentAdapter.setContents(mContents, false, mContentIndex, TAG, mRlvContents.getRefreshableView());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops any playing video when the fragment leaves the foreground.
        JCVideoPlayer.releaseAllVideos();
    }

    public void onEventMainThread(TagBiz.QueryFollowingContentsForeEvent event) {

        if (event.isSuccess()) {
            QueryFollowingContentsRequest request = (QueryFollowingContentsRequest) event.getRequest();
            // The page advances only on success, so a failed load-more retries the same page.
            mPage++;

            mTotal = event.getTotal();
            // The list from the reply replaces the field, so later requests and setContentAndIndex
            // work on it.
            mContents = event.getContents();
            mContentAdapter.setContents(mContents, request.isRefresh(), TAG, mRlvContents.getRefreshableView());

            // This uses the same rule as the last-row listener: pull-up stays on while items
            // remain on the server.
            if (mContents.size() < mTotal) {
                mRlvContents.setMode(PullToRefreshBase.Mode.BOTH);
            } else {
                mRlvContents.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }

            if (!mIsFirstRefresh) {
                // 重置信息流消息数(首次加载不重置)
                MessageStatisticsManager.getInstance().setFollowingPostsCount(0);
            }

        } else {
            NetErrorInfo netErrorInfo = event.getNetError();
            BizErrorInfo bizErrorInfo = event.getBizError();

            // A network error takes precedence over a business error. Unlike the group page, a
            // business error here has no code that sends the user to login.
            if (netErrorInfo != null) {
                mToast.setText(netErrorInfo.getMessage());
                mToast.show();
            } else if (bizErrorInfo != null) {
                mToast.setText(bizErrorInfo.getMessage());
                mToast.show();
            }
        }

        // This runs whether or not the reply succeeded, so the loading view and the load-more
        // guard never stay set after a reply.
        if (mIsFirstRefresh) {
            mLoading.setVisibility(View.GONE);
            mIsFirstRefresh = false;
        }
        if (mIsLoadMore) {
            mIsLoadMore = false;
        }
        mRlvContents.onRefreshComplete();
    }

}
