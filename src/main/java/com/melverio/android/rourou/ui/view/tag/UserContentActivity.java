/*
 * Shows the contents published by one user, whose id arrives as an intent extra, in a
 * pull-to-refresh list that TagBiz loads page by page. loadContents sends a
 * QueryUserContentsRequest. The matching QueryUserContentsForeEvent arrives on the main thread
 * while the activity is registered on EventBus, between onStart and onStop, and it updates the
 * page counter, the total, the list and the empty image. Results whose request named a different
 * user id are ignored. onNewIntent can replace a single item in place when a content and its index
 * are sent back to this activity.
 */
package com.melverio.android.rourou.ui.view.tag;

import android.app.Activity;
import android.content.Intent;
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
import com.melverio.android.rourou.biz.type.request.QueryUserContentsRequest;
import com.melverio.android.rourou.exception.ParamException;
import com.melverio.android.rourou.net.NetErrorInfo;
import com.melverio.android.rourou.ui.adapter.ContentAdapter;
import com.melverio.android.rourou.ui.view.AbsBaseFragmentActivity;
import com.melverio.android.rourou.ui.widget.ActionBarSecondary;
import com.melverio.android.rourou.util.GoUtils;
import com.melverio.android.rourou.util.LogUtils;
import com.melverio.android.rourou.util.PreferenceUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.umeng.socialize.UMShareAPI;

import de.greenrobot.event.EventBus;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.ArrayList;
import java.util.List;

public class UserContentActivity extends AbsBaseFragmentActivity implements ActionBarSecondary.ActionBarSecondaryListener {

    //标签
    public static final String TAG = UserContentActivity.class.getSimpleName();

    private float mUpX;
    private float mUpY;

    private PullToRefreshListView mPullToRefreshListView;

    private TagBiz mTagBiz;

    private ImageLoader mImageLoader;

    private List<Content> mContents;

    private ContentAdapter mContentAdapter;

    /**
     * This is the next page to request. It is reset to 1 by a refresh and raised by one after each
     * successful event.
     */
    private int mContentPage;

    /**
     * This is true while a load-more is in flight. It is set at the list's end and cleared by the
     * event callback, a ParamException or onStop.
     */
    private boolean mIsContentLoadingMore;

    /**
     * This is the total from the last successful event. A load-more only starts while fewer
     * contents than this are held.
     */
    private int mTotal;

    //是否已完成首次加载
    private boolean mIsContentInit;

    //用户id,根据用户id获取其发布的内容
    private String mUserId;

    private int mContentIndex;

    //用于显示空图片的容器图片
    private ImageView mIvEmpty;

    @Override
    protected int getContentViewLayout() {
        return R.layout.activity_user_content;
    }

    /**
     * The id must not be null. initExtraData reads it back from this extra, and the event callback
     * calls mUserId.equals on every result.
     */
    public static void actionStart(Activity activity, String userId) {
        Intent intent = new Intent();
        intent.putExtra("com.melverio.android.rourou.extra.USER_ID", userId);
        intent.setClass(activity, UserContentActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void initExtraData() {

        Intent intent = getIntent();
        mUserId = intent.getStringExtra("com.melverio.android.rourou.extra.USER_ID");
    }

    @Override
    protected void initVariables() {

        mTagBiz = TagBiz.getInstance(RootApp.getContext());
        mImageLoader = ImageLoader.getInstance();
        mContents = new ArrayList();
        // This initial empty list only seeds the adapter. Later pages arrive through setContents
        // in the event callback.
        mContentAdapter = new ContentAdapter(this, mContents, true, true, TAG);
    }

    @Override
    protected void initViews() {

        ActionBarSecondary actionBar = (ActionBarSecondary)findViewById(R.id.action_bar);
        mPullToRefreshListView = (PullToRefreshListView)findViewById(R.id.rlv_user_contents);
        mIvEmpty = (ImageView) findViewById(R.id.iv_empty);

        actionBar.setActionBarListener(this);
        // Only pull-down is enabled. Further pages come from the last-item listener, so
        // onPullUpToRefresh does nothing.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadContents(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });

        //滑到底部时加载更多内容
        mPullToRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {
                // Example: with 20 of 30 contents held and nothing in flight, the next page is
                // requested. The flag then blocks repeat calls until the event or onStop clears
                // it.
                if (mContents.size() < mTotal && !mIsContentLoadingMore) {
                    mIsContentLoadingMore = true;
                    loadContents(false);
                }
            }
        });

        initContentList();
    }

    @Override
    protected void onNewIntent(Intent intent) {

        // setIntent keeps getIntent in step with the newest intent. The item is only replaced when
        // its index falls inside the current list, so index 5 on a 3-item list is ignored.
        setIntent(intent);
        ContentAdapter.ContentAndIndex contentAndIndex = intent.getParcelableExtra("com.melverio.android.rourou.extra.CONTENT_AND_INDEX");
        if (contentAndIndex != null && mContents != null && contentAndIndex.getIndex() < mContents.size()) {
            mContents.set(contentAndIndex.getIndex(), contentAndIndex.getContent());
            // After the in-place replacement, the whole list is handed back to the adapter with
            // the refresh flag false.
            mContentAdapter.setContents(mContents, false, mContentIndex, TAG, mPullToRefreshListView.getRefreshableView());
        }
    }

    /**
     * 初始化列表适配器和滚动监听
     */
    private void initContentList() {

        mPullToRefreshListView.setAdapter(mContentAdapter);
        // The two true flags make the PauseOnScrollListener pause image loading while touch
        // scrolling or flinging. The inner listener pauses and resumes the adapter on the same
        // states.
        PauseOnScrollListener listener = new PauseOnScrollListener(mImageLoader, true, true, new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {

                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        mContentAdapter.resume();
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        mContentAdapter.pause();
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        mContentAdapter.pause();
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

    @Override
    protected String getPageTag() {
        return TAG;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Until one load succeeds, each resume starts another refresh, so a failed first load is
        // retried on return.
        if (!mIsContentInit) {
            pullRefresh();
        }
    }

    private void pullRefresh() {
        // The header stays hidden while a non-scrolling refresh starts and is then shown again for
        // manual pulls. Starting the refresh makes the listener call loadContents(true).
        mPullToRefreshListView.setShowViewWhileRefreshing(false);
        mPullToRefreshListView.setRefreshing(false);
        mPullToRefreshListView.setShowViewWhileRefreshing(true);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Events are only received between onStart and onStop, while this activity is registered.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
        // A page result posted while stopped is not delivered, so the guard and the spinner are
        // reset here and the next load-more can run.
        mIsContentLoadingMore = false;
        mPullToRefreshListView.onRefreshComplete();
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

    /**
     * 加载指定用户的内容
     */
    private void loadContents(boolean isRefresh) {

        try {

            // Only a refresh resets the page. A load-more keeps the value left by the last
            // success.
            if (isRefresh) {
                mContentPage = 1;
            }

            QueryUserContentsRequest queryUserContentRequest = new QueryUserContentsRequest();
            queryUserContentRequest.setToken(PreferenceUtils.getToken(RootApp.getContext()));
            // Unlike the collection list, the user id comes from the intent extra and not from
            // preferences.
            queryUserContentRequest.setUserId(mUserId);
            queryUserContentRequest.setPage(mContentPage);
            queryUserContentRequest.setPageSize(20);
            // The current list and the refresh flag travel with the request, and the callback
            // reads isRefresh back from it.
            queryUserContentRequest.setContents(mContents);
            queryUserContentRequest.setRefresh(isRefresh);
            mTagBiz.queryUserContents(queryUserContentRequest);

        } catch (ParamException e) {

            // No request was sent, so no event will arrive. The spinner is stopped and the
            // load-more guard released here so that the list can still load more later.
            LogUtils.e(RootApp.getContext(), TAG, e.getMessage(), e);
            mPullToRefreshListView.onRefreshComplete();
            if (!isRefresh) {
                mIsContentLoadingMore = false;
            }
        }
    }

    /**
     * “加载用户内容”事件的回调函数
     */
    public void onEventMainThread(TagBiz.QueryUserContentsForeEvent event) {

        // The request carried by the event shows which user it was for and whether it was a
        // refresh.
        QueryUserContentsRequest request = (QueryUserContentsRequest) event.getRequest();

        // A result for another user's id is dropped before any state changes, so this list never
        // shows another user's contents.
        if (!mUserId.equals(request.getUserId())) {
            return;
        }

        if (event.isSuccess()) {

            // The page only advances on success, so a failed load-more retries the same page.
            mContentPage += 1;
            mTotal = event.getTotal();
            // The event's list replaces the local one. Null or no items shows the empty image, and
            // anything else hides it.
            mContents = event.getContents();
            if (mContents == null || mContents.size() == 0) {
                mIvEmpty.setVisibility(View.VISIBLE);
            } else {
                mIvEmpty.setVisibility(View.GONE);
            }
            mContentAdapter.setContents(mContents, request.isRefresh(), TAG, mPullToRefreshListView.getRefreshableView());

            if (!mIsContentInit) {
                mIsContentInit = true;
            }
            PreferenceUtils.setNeedRefresh(RootApp.getContext(), "is_user_content_need_refresh", false);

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
                    GoUtils.toLogin(this);
                }
                mToast.show();
            }
        }

        // This runs for both outcomes, so a failed load-more does not block later ones and the
        // spinner always stops.
        if (mIsContentLoadingMore) {
            mIsContentLoadingMore = false;
        }
        mPullToRefreshListView.onRefreshComplete();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go to UMShareAPI after the normal handling so the Umeng share SDK can complete
        // any flow it started here.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Leaving the screen stops any video the list's player is running.
        JCVideoPlayer.releaseAllVideos();
    }
}
