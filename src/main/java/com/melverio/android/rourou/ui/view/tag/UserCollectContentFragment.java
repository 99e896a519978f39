/*
 * Shows the current user's collected contents in a pull-to-refresh list that TagBiz loads page by
 * page. loadCollections builds a QueryUserCollectionsRequest and hands it to TagBiz. The result
 * comes back as a QueryUserCollectionsForeEvent on the main thread, but only between onStart and
 * onStop, while the fragment is registered on EventBus. The page counter, the total and the
 * loading-more flag are shared between request and callback: a refresh resets the page to 1, each
 * success advances it, and the flag blocks a second load-more until the first one's event arrives.
 * Each onResume starts a programmatic refresh until one load has succeeded.
 */
package com.melverio.android.rourou.ui.view.tag;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melverio.android.rourou.R;
import com.melverio.android.rourou.RootApp;
import com.melverio.android.rourou.biz.BizErrorInfo;
import com.melverio.android.rourou.biz.TagBiz;
import com.melverio.android.rourou.biz.data.Content;
import com.melverio.android.rourou.biz.type.request.QueryUserCollectionsRequest;
import com.melverio.android.rourou.exception.ParamException;
import com.melverio.android.rourou.net.NetErrorInfo;
import com.melverio.android.rourou.ui.adapter.ContentAdapter;
import com.melverio.android.rourou.ui.view.AbsBaseFragment;
import com.melverio.android.rourou.util.GoUtils;
import com.melverio.android.rourou.util.LogUtils;
import com.melverio.android.rourou.util.PreferenceUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import de.greenrobot.event.EventBus;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.ArrayList;
import java.util.List;

public class UserCollectContentFragment extends AbsBaseFragment {

    //标签
    private String TAG = UserCollectContentFragment.class.getSimpleName();

    private PullToRefreshListView mPullToRefreshListView;

    private TagBiz mTagBiz;

    private ImageLoader mImageLoader;

    private List<Content> mCollections;

    private ContentAdapter mCollectionAdapter;

    /**
     * This is the next page to request. It is reset to 1 by a refresh and raised by one after each
     * successful event, so after page 1 loads, a load-more asks for page 2.
     */
    private int mCollectionPage;

    /**
     * This is true while a load-more is in flight. onLastItemVisible sets it, and the event
     * callback, a ParamException or onStop clears it.
     */
    private boolean mIsCollectionLoadingMore;

    /**
     * This is the total count from the last successful event. A load-more is only started while
     * fewer items than this are held.
     */
    private int mTotalCollection;

    //是否已完成首次加载
    private boolean mIsCollectionInit;

    //用于显示空图片的容器图片
    private ImageView mIvEmpty;

    public static UserCollectContentFragment newInstance() {
        return new UserCollectContentFragment();
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.fragment_user_collect_content;
    }

    @Override
    protected void initExtraData() {

    }

    @Override
    protected void initVariables() {

        mTagBiz = TagBiz.getInstance(RootApp.getContext());
        mImageLoader = ImageLoader.getInstance();
        mCollections = new ArrayList();
        // This initial empty list only seeds the adapter. Later results reach the adapter through
        // setContents in the event callback.
        mCollectionAdapter = new ContentAdapter(mParentActivity, mCollections, true, true, TAG);
    }

    @Override
    protected void initViews() {
        mPullToRefreshListView = (PullToRefreshListView)mRootView.findViewById(R.id.ptrlv_user_collection);
        mIvEmpty = (ImageView) mRootView.findViewById(R.id.iv_empty);
        // Only pull-down is enabled. Further pages come from the last-item listener, which is why
        // onPullUpToRefresh is empty.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadCollections(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });

        //滑到底部时加载更多收藏
        mPullToRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {
                // Example: with 20 of 45 items held and nothing in flight, the flag is set and the
                // next page is requested. Once all 45 are held, reaching the end does nothing.
                if (mCollections.size() < mTotalCollection && !mIsCollectionLoadingMore) {
                    mIsCollectionLoadingMore = true;
                    loadCollections(false);
                }
            }
        });

        initContentList();
    }

    /**
     * 初始化列表适配器和滚动监听
     */
    private void initContentList() {

        mPullToRefreshListView.setAdapter(mCollectionAdapter);
        // The two true flags make the PauseOnScrollListener pause image loading during touch
        // scrolling and flinging. It still forwards scroll states to the inner listener, which
        // pauses and resumes the adapter in step.
        PauseOnScrollListener listener = new PauseOnScrollListener(mImageLoader, true, true, new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {

                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        mCollectionAdapter.resume();
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        mCollectionAdapter.pause();
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        mCollectionAdapter.pause();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        mPullToRefreshListView.setOnScrollListener(listener);
    }

    /**
     * 加载收藏
     */
    private void loadCollections(boolean isRefresh) {

        try {

            // Only a refresh resets the page. A load-more reuses the value advanced by the last
            // successful event.
            if (isRefresh) {
                mCollectionPage = 1;
            }

            QueryUserCollectionsRequest queryUserCollectionRequest = new QueryUserCollectionsRequest();
            queryUserCollectionRequest.setToken(PreferenceUtils.getToken(RootApp.getContext()));
            queryUserCollectionRequest.setUserId(PreferenceUtils.getUserId(mParentActivity));
            queryUserCollectionRequest.setPage(mCollectionPage);
            queryUserCollectionRequest.setPageSize(20);
            // The current list and the refresh flag travel with the request, and the callback
            // later reads isRefresh back from that same request.
            queryUserCollectionRequest.setContents(mCollections);
            queryUserCollectionRequest.setRefresh(isRefresh);
            mTagBiz.queryUserCollections(queryUserCollectionRequest);

        } catch (ParamException e) {

            // A ParamException means no request went out and no event will come. The spinner is
            // therefore stopped here and the load-more guard released, otherwise later load-mores
            // would stay blocked.
            LogUtils.e(RootApp.getContext(), TAG, e.getMessage(), e);
            mPullToRefreshListView.onRefreshComplete();
            if (!isRefresh) {
                mIsCollectionLoadingMore = false;
            }
        }
    }

    /**
     * “加载收藏”事件的回调函数
     */
    public void onEventMainThread(TagBiz.QueryUserCollectionsForeEvent event) {

        // The request is read back from the event to learn whether this result belongs to a
        // refresh or to a load-more.
        QueryUserCollectionsRequest request = (QueryUserCollectionsRequest) event.getRequest();

        if (event.isSuccess()) {

            // The page only advances on success, so a failed load-more asks for the same page
            // again next time.
            mCollectionPage += 1;
            mTotalCollection = event.getTotal();
            // The event's list replaces the local one and decides the empty image: null or no
            // items shows it, and anything else hides it.
            mCollections = event.getContents();
            if (mCollections == null || mCollections.size() == 0) {
                mIvEmpty.setVisibility(View.VISIBLE);
            } else {
                mIvEmpty.setVisibility(View.GONE);
            }
            mCollectionAdapter.setContents(mCollections, request.isRefresh(), mFrom, mPullToRefreshListView.getRefreshableView());

            if (!mIsCollectionInit) {
                mIsCollectionInit = true;
            }
            PreferenceUtils.setNeedRefresh(RootApp.getContext(), "is_user_collection_need_refresh", false);

        } else {

            NetErrorInfo netErrorInfo = event.getNetError();
            BizErrorInfo bizErrorInfo = event.getBizError();

            if (netErrorInfo != null) {
                mToast.setText(netErrorInfo.getMessage());
                mToast.show();
            } else if (bizErrorInfo != null) {
                // Every business error shows its message. Code 6 (expired login) also opens
                // login.
                mToast.setText(bizErrorInfo.getMessage());
                if (bizErrorInfo.getCode() == 6) {
                    GoUtils.toLogin(mParentActivity);
                }
                mToast.show();
            }
        }

        // This runs for both success and failure, so a failed load-more does not block later ones
        // and the spinner always stops.
        if (mIsCollectionLoadingMore) {
            mIsCollectionLoadingMore = false;
        }
        mPullToRefreshListView.onRefreshComplete();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Until one load has succeeded, every resume starts a refresh, so a failed first load is
        // retried when the user comes back.
        if (!mIsCollectionInit) {
            pullRefresh();
        }
    }

    private void pullRefresh() {
        // The refresh header is hidden while the refresh starts without scrolling and is shown
        // again afterwards for manual pulls. Starting the refresh leads the listener to call
        // loadCollections(true).
        mPullToRefreshListView.setShowViewWhileRefreshing(false);
        mPullToRefreshListView.setRefreshing(false);
        mPullToRefreshListView.setShowViewWhileRefreshing(true);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop limits event delivery to the period the
        // fragment is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
        // A page result posted while stopped is not delivered, so the guard and the spinner are
        // reset here and the next load-more can run.
        mIsCollectionLoadingMore = false;
        mPullToRefreshListView.onRefreshComplete();
    }

    @Override
    protected String getPageTag() {
        return TAG;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the page stops any video that the list's player started.
        JCVideoPlayer.releaseAllVideos();
    }
}
