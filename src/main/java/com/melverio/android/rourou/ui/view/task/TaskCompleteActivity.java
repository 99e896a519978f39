/*
 * Shows a paged list of Content items for the task id passed in the launching intent. loadContents
 * asks TagBiz for pages of 20 through a QueryContentsByTaskRequest. The result arrives as a
 * QueryContentsByTaskForeEvent while the activity is registered on the EventBus, from onStart to
 * onStop. On success the handler sets the title, advances mPage, stores the total and the list,
 * and enables pull-up only while more items remain. Pull-up and reaching the last row both ask for
 * the next page, and mIsLoadMore blocks a second load-more until a result or error arrives. Each
 * result event also schedules a check of the static feedBackData, which may show a short reward
 * dialog. onNewIntent and onResume apply edits made on other screens.
 */
package com.melverio.android.rourou.ui.view.task;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melverio.android.rourou.R;
import com.melverio.android.rourou.RootApp;
import com.melverio.android.rourou.biz.BizErrorInfo;
import com.melverio.android.rourou.biz.TagBiz;
import com.melverio.android.rourou.biz.data.Content;
import com.melverio.android.rourou.biz.type.request.QueryContentsByTaskRequest;
import com.melverio.android.rourou.biz.type.response.NewContentResponse;
import com.melverio.android.rourou.biz.type.response.QueryContentsByTaskResponse;
import com.melverio.android.rourou.exception.ParamException;
import com.melverio.android.rourou.manager.SynchronizeDataManager;
import com.melverio.android.rourou.net.NetErrorInfo;
import com.melverio.android.rourou.ui.adapter.ContentAdapter;
import com.melverio.android.rourou.ui.view.AbsBaseFragmentActivity;
import com.melverio.android.rourou.ui.widget.ActionBarSecondary;
import com.melverio.android.rourou.util.LogUtils;
import com.melverio.android.rourou.util.PreferenceUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 任务完成页,只要为显示内容
 */
public class TaskCompleteActivity extends AbsBaseFragmentActivity implements ActionBarSecondary.ActionBarSecondaryListener {

    public static final String TAG = TaskCompleteActivity.class.getSimpleName();

    private TagBiz mTagBiz;
    private ImageLoader mImageLoader;

    private ActionBarSecondary mActionBar;
    private PullToRefreshListView mRlvContents;
    private ContentAdapter mContentAdapter;

    private String mTaskId;
    /**
     * Page number to request next: reset to 1 on refresh and incremented after each successful
     * result.
     */
    private int mPage;
    /**
     * Total item count from the last successful result; comparing it with mContents.size() decides
     * whether more pages exist.
     */
    private int mTotal;

    /**
     * Set when a next-page load starts and cleared on the result event, on a ParamException and in
     * onStop, so only one load-more runs at a time.
     */
    private boolean mIsLoadMore;
    private boolean mIsFirstRefresh;

    private List<Content> mContents;
    private int mContentIndex;
    private String mTagName;

    /**
     * Static, because the three-argument actionStart sets it before this instance exists; the
     * delayed check after a result reads it, and showFeedBackDialog clears it.
     */
    private static NewContentResponse.Data feedBackData;

    /**
     * Kept so onStop can cancel the pending feedback check.
     */
    private Runnable showFeedBackDialogTask;


    @Override
    protected int getContentViewLayout() {
        return R.layout.activity_task_complete;
    }

    @Override
    protected void initExtraData() {
        // Without this extra mTaskId is null, and loadContents then sends no request.
        mTaskId = getIntent().getStringExtra("com.melverio.android.rourou.extra.TASK.ID");
    }

    @Override
    protected void initVariables() {
        mTagBiz = TagBiz.getInstance(RootApp.getContext());
        mImageLoader = ImageLoader.getInstance();
        mPage = 1;
        mIsLoadMore = false;
        mIsFirstRefresh = true;
        mContents = new ArrayList<>();
        mContentAdapter = new ContentAdapter(this, mContents, true, true, TAG);
    }

    @Override
    protected void initViews() {
        mActionBar = (ActionBarSecondary) findViewById(R.id.action_bar);
        mRlvContents = (PullToRefreshListView) findViewById(R.id.rlv_contents);

        mActionBar.setActionBarListener(this);

        // Pull-down only at first; the result handler switches to BOTH when the total exceeds what
        // is loaded.
        mRlvContents.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mRlvContents.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadContents(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Skipped while a load-more is already running, so the same page is not requested
                // twice.
                if (!mIsLoadMore) {
                    mIsLoadMore = true;
                    loadContents(false);
                }
            }
        });

        mRlvContents.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Example: with mTotal 45 and 20 items loaded, pull-up is enabled and the next
                // page is requested; once all 45 are loaded, only pull-down remains.
                if (mContents.size() < mTotal) {
                    mRlvContents.setMode(PullToRefreshBase.Mode.BOTH);
                    if (!mIsLoadMore) {
                        mIsLoadMore = true;
                        loadContents(false);
                    }
                } else {
                    mRlvContents.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
            }
        });

        mRlvContents.setAdapter(mContentAdapter);

        // The image loader pauses during touch-scroll and fling, and the inner listener also
        // pauses the adapter in those states and resumes it when scrolling goes idle.
        PauseOnScrollListener listener = new PauseOnScrollListener(mImageLoader, true, true, new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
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
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        mRlvContents.setOnScrollListener(listener);
    }

    @Override
    protected String getPageTag() {
        return TAG;
    }

    public static void actionStart(Activity activity, String taskId) {
        Intent intent = new Intent();
        intent.setClass(activity, TaskCompleteActivity.class);
        intent.putExtra("com.melverio.android.rourou.extra.TASK.ID", taskId);
        activity.startActivity(intent);
    }

    /**
     * The activity is started before the field is set; the new instance reads feedBackData only in
     * the delayed check that runs after a load result.
     */
    public static void actionStart(Activity activity, String taskId, NewContentResponse.Data data) {
        actionStart(activity,taskId);
        feedBackData = data;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        setIntent(intent);
        // Another screen can send back an edited item with its position; it replaces the list
        // entry only when that position lies inside the current list.
        ContentAdapter.ContentAndIndex contentAndIndex = intent.getParcelableExtra("com.melverio.android.rourou.extra.CONTENT_AND_INDEX");
        if (contentAndIndex != null && mContents != null) {
            if (contentAndIndex.getIndex() < mContents.size()) {
                mContents.set(contentAndIndex.getIndex(), contentAndIndex.getContent());
                mContentAdapter.setContents(mContents, false, mContentIndex, TAG, mRlvContents.getRefreshableView());
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);

        // Loads when nothing has loaded yet, or when another screen raised the
        // is_tag_contents_need_refresh flag; the flag is cleared first, so one raise causes a
        // single reload.
        if ((mIsFirstRefresh && mContents.size() == 0) || PreferenceUtils.getBoolean(RootApp.getContext(), "is_tag_contents_need_refresh", false)) {
            PreferenceUtils.setBoolean(RootApp.getContext(), "is_tag_contents_need_refresh", false, false);
            loadContents(true);
        }

        // A change from another screen is applied only when its page tag equals TAG: a deleted
        // item is removed, and the list is redrawn in either case. The tag is then cleared so the
        // same change is not applied again.
        if (TAG.equals(SynchronizeDataManager.getsInstance().getPageTag())) {
            if (SynchronizeDataManager.getsInstance().isDeleted()) {
                mContents.remove(SynchronizeDataManager.getsInstance().getContent());
            }
            mContentAdapter.notifyDataSetChanged();
            SynchronizeDataManager.getsInstance().setPageTag(null);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results on to UMShareAPI so share flows started from this screen receive them.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

    }

    private void loadContents(boolean isRefresh) {
        if (!TextUtils.isEmpty(mTaskId)) {
            loadContentsByTask(isRefresh);
        }
    }

    /**
     * A refresh restarts at page 1; a load-more uses mPage as left by the last success. Example:
     * after the first page mPage is 2, so the next pull-up asks for page 2.
     */
    private void loadContentsByTask(boolean isRefresh) {
        if (isRefresh) {
            mPage = 1;
        }

        QueryContentsByTaskRequest request = new QueryContentsByTaskRequest();
        request.setToken(PreferenceUtils.getToken(RootApp.getContext()));
        request.setTaskId(mTaskId);
        request.setPage(mPage);
        request.setPageSize(20);
        // The current list travels with the request; on success the event's list replaces
        // mContents.
        request.setContents(mContents);
        request.setIsRefresh(isRefresh);

        try {
            mTagBiz.queryContentsByTask(request);
        } catch (ParamException e) {
            LogUtils.e(this, TAG, e.getMessage(), e);
            mRlvContents.onRefreshComplete();
            if (mIsLoadMore) {
                mIsLoadMore = false;
            }
        }
    }

    /**
     * The dialog closes itself after 2 seconds. Clearing feedBackData means each three-argument
     * actionStart shows the dialog at most once.
     */
    public void showFeedBackDialog(NewContentResponse.Data data) {
        final SweetAlertDialog dialog = new SweetAlertDialog(this, 6);
        dialog.show();
        dialog.setTitleText(mResources.getString(R.string.record_hint));
        // The experience_add format string is filled with the experience value from the data.
        dialog.setSubContentText(String.format(mResources.getString(R.string.experience_add), data.getExperience()));
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.dismissWithAnimation();
            }
        }, 2000L);
        feedBackData = null;
    }

    /**
     * Unlike the request in the task fragment, this request carries no tag, so every such event
     * delivered while registered is handled.
     */
    public void onEventMainThread(TagBiz.QueryContentsByTaskForeEvent event) {
        if (event.isSuccess()) {
            QueryContentsByTaskRequest request = (QueryContentsByTaskRequest) event.getRequest();
            QueryContentsByTaskResponse response = (QueryContentsByTaskResponse) event.getResponse();
            mTagName = response.getData().getTitle();
            mActionBar.setTitle(mTagName);
            // Advanced only on success, so a failed page is requested again by the next load-more.
            mPage++;
            mTotal = event.getTotal();
            mContents = event.getContents();
            mContentAdapter.setContents(mContents, request.isRefresh(), TAG, mRlvContents.getRefreshableView());
            if (mContents.size() < mTotal) {
                mRlvContents.setMode(PullToRefreshBase.Mode.BOTH);
            } else {
                mRlvContents.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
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
                mToast.setText(bizErrorInfo.getMessage());
                mToast.show();
            }
        }
        // Cleared for success and failure alike, so the next load-more can start.
        if (mIsLoadMore) {
            mIsLoadMore = false;
        }
        mRlvContents.onRefreshComplete();

        // Every result event schedules another check, and only the latest Runnable is kept for
        // onStop to cancel. Experience and points are parsed with Integer.parseInt, so both must
        // be decimal integer strings; the dialog shows when either is above zero.
        mHandler.postDelayed(showFeedBackDialogTask = new Runnable() {
            @Override
            public void run() {
                if (feedBackData != null &&(Integer.parseInt(feedBackData.getExperience()) > 0 || Integer.parseInt(feedBackData.getPoint()) > 0))
                    showFeedBackDialog(feedBackData);
            }
        }, 1000);
    }




    @Override
    protected void onStart() {
        super.onStart();
        // Paired with the unregister in onStop, so result events are received only while the
        // activity is started.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
        // A page result posted while stopped is not delivered, so the guard and the spinner are
        // reset here and the next load-more can run.
        mIsLoadMore = false;
        mRlvContents.onRefreshComplete();
        // A feedback check still pending at stop is dropped; feedBackData is left set, so the
        // check after the next result event can still show the dialog.
        mHandler.removeCallbacks(showFeedBackDialogTask);
    }

}
