/*
 * Shows task groups in a pull-to-refresh expandable list, where group clicks keep one group
 * expanded at a time. A load starts on the background executor from initViews and again on each
 * pull-down. loadData builds a NewQueryTaskListRequest tagged with TAG and hands it to TaskBiz.
 * The result comes back as a NewQueryTaskListForeEvent on the main thread, but only while the
 * fragment is registered on the EventBus between onStart and onStop. The event handler replaces
 * the group list in both the field and the adapter, shows or hides the empty image, and ends the
 * refresh spinner.
 */
package com.melverio.android.rourou.ui.view.task;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.melverio.android.rourou.R;
import com.melverio.android.rourou.RootApp;
import com.melverio.android.rourou.biz.BizErrorInfo;
import com.melverio.android.rourou.biz.TaskBiz;
import com.melverio.android.rourou.biz.data.SingleTaskGroup;
import com.melverio.android.rourou.biz.data.Task;
import com.melverio.android.rourou.biz.type.request.NewQueryTaskListRequest;
import com.melverio.android.rourou.exception.ParamException;
import com.melverio.android.rourou.net.NetErrorInfo;
import com.melverio.android.rourou.ui.adapter.SingleTaskAdapter;
import com.melverio.android.rourou.ui.view.AbsBaseFragment;
import com.melverio.android.rourou.ui.widget.AnimatedExpandableListView;
import com.melverio.android.rourou.ui.widget.AnimatedPullToRefreshExpandaleListView;
import com.melverio.android.rourou.util.GoUtils;
import com.melverio.android.rourou.util.LogUtils;
import com.melverio.android.rourou.util.PreferenceUtils;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 单个任务Fragment
 */
public class SingleTaskFragment extends AbsBaseFragment implements ExpandableListView.OnGroupClickListener, ExpandableListView.OnChildClickListener {

    /**
     * Also stamped on every request, so the event handler can ignore results of requests made by
     * other screens.
     */
    public static final String TAG = SingleTaskFragment.class.getSimpleName();

    private AnimatedPullToRefreshExpandaleListView mPullToRefreshExpandableListView;
    private AnimatedExpandableListView mExpandableListView;
    private SingleTaskAdapter mSingleTaskAdapter;
    private TaskBiz mTaskBiz;
    private List<SingleTaskGroup> mSingleTaskGroups;
    private ImageView mIvEmpty;
    /**
     * -1 means no group is expanded; otherwise it holds the index of the group that the last
     * completed click expanded.
     */
    private int currentGroupPosition = -1;

    /**
     * Stays true until the first successful result; onResume uses it together with an empty list
     * to decide whether to start a refresh.
     */
    private boolean mIsFirstRefresh;

    public static SingleTaskFragment newInstance() {
        return new SingleTaskFragment();
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.fragment_single_task;
    }

    @Override
    protected void initExtraData() {
    }

    @Override
    protected void initVariables() {
        mIsFirstRefresh = true;
        mTaskBiz = TaskBiz.getInstance(RootApp.getContext());
        mSingleTaskGroups = new ArrayList<>();
        // The adapter starts with the same list instance as the field; after each successful event
        // both are switched to the event's list.
        mSingleTaskAdapter = new SingleTaskAdapter(mParentActivity, mSingleTaskGroups);
    }

    @Override
    protected void initViews() {
        mIvEmpty = (ImageView) mRootView.findViewById(R.id.iv_empty);
        mPullToRefreshExpandableListView = (AnimatedPullToRefreshExpandaleListView) mRootView
                .findViewById(R.id.ptrlv_new_single_task);
        mExpandableListView = mPullToRefreshExpandableListView.getRefreshableView();
        mExpandableListView.setGroupIndicator(null);
        mExpandableListView.setDivider(null);
        // Only pull-down is enabled, so the empty pull-up callback below is never reached through
        // a gesture.
        mPullToRefreshExpandableListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPullToRefreshExpandableListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<AnimatedExpandableListView>() {
                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<AnimatedExpandableListView> refreshView) {
                        loadData(true);
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<AnimatedExpandableListView> refreshView) {

                    }

                });
        mExpandableListView.setAdapter(mSingleTaskAdapter);
        mExpandableListView.setOnGroupClickListener(this);
        mExpandableListView.setOnChildClickListener(this);
        // The first load runs off the UI thread, which is why loadData's error path posts its view
        // changes through mHandler.
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                loadData(true);
            }
        });
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, final int groupPosition,
                                long id) {
        MobclickAgent.onEvent(RootApp.getContext(), "repository_single_task_category");
        // Example: with nothing open, clicking group 2 expands it and sets 2; clicking 2 again
        // collapses it and resets to -1; clicking 4 while 2 is open collapses 2 now, then expands
        // 4 and records 4 only after 350 ms.
        if (currentGroupPosition == -1) {
            mExpandableListView.expandGroupWithAnimation(groupPosition);
            currentGroupPosition = groupPosition;
        } else if (currentGroupPosition == groupPosition) {
            mExpandableListView.collapseGroupWithAnimation(groupPosition);
            currentGroupPosition = -1;
        } else {
            mExpandableListView.collapseGroupWithAnimation(currentGroupPosition);
            // expand the new group once the collapse animation has finished
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mExpandableListView.expandGroupWithAnimation(groupPosition);
                    currentGroupPosition = groupPosition;
                }
            }, 350L);
        }
        // Returning true consumes the click, so the list's own expand/collapse does not run on top
        // of the animated calls.
        return true;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                int childPosition, long id) {
        // Indexes the fragment's list, which the event handler keeps as the same instance the
        // adapter shows, so the positions match.
        Task task = mSingleTaskGroups.get(groupPosition).getTasks().get(childPosition);
        MobclickAgent.onEvent(mParentActivity,"respository_singleTaskItemClick");
        TaskDetailActivity.actionStart(mParentActivity, task.getId(), task.getType());
        return false;
    }


    /**
     * Every caller in this class passes true. The current group list travels with the request. A
     * ParamException from TaskBiz never produces an event, so the spinner and empty image are
     * handled here on the main thread instead.
     */
    private void loadData(boolean isRefresh) {
        NewQueryTaskListRequest queryNewTaskListRequest = new NewQueryTaskListRequest();
        queryNewTaskListRequest.setToken(PreferenceUtils.getToken(mApplicationContext));
        queryNewTaskListRequest.setIsRefresh(isRefresh);
        queryNewTaskListRequest.setSingleTaskGroups(mSingleTaskGroups);
        queryNewTaskListRequest.setTag(TAG);
        try {
            mTaskBiz.queryNewTaskList(queryNewTaskListRequest);
        } catch (ParamException e) {
            LogUtils.e(mApplicationContext, TAG, e.getMessage(), e);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mPullToRefreshExpandableListView.onRefreshComplete();
                    showOrHideEmptyView(true);
                }
            });
        }
    }

    public void onEventMainThread(TaskBiz.NewQueryTaskListForeEvent event) {
        // The event type is shared with other requesters; only events whose request carries this
        // fragment's TAG are handled.
        if (((NewQueryTaskListRequest) event.getRequest()).getTag().equals(TAG)) {
            if (event.isSuccess()) {
                // The reference is replaced rather than refilled, so later child clicks read the
                // same list the adapter now holds.
                mSingleTaskGroups = event.getSingleTaskGroups();
                mSingleTaskAdapter.setSingleTaskGroups(mSingleTaskGroups);
                mPullToRefreshExpandableListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

                if (mIsFirstRefresh) {
                    mIsFirstRefresh = false;
                }
                // The empty image appears only when the result has zero groups.
                showOrHideEmptyView(mSingleTaskGroups.size() == 0);
            } else {
                NetErrorInfo netErrorInfo = event.getNetError();
                BizErrorInfo bizErrorInfo = event.getBizError();
                if (netErrorInfo != null) {
                    mToast.setText(netErrorInfo.getMessage());
                    mToast.show();
                } else if (bizErrorInfo != null) {
                    // Business error code 6 sends the user to the login screen and shows the
                    // account_on_other_device text; any other business error shows its own
                    // message.
                    if (bizErrorInfo.getCode() == 6) {
                        GoUtils.toLogin(mParentActivity);
                        mToast.setText(mResources.getString(R.string.account_on_other_device));
                    } else {
                        mToast.setText(bizErrorInfo.getMessage());

                    }
                    mToast.show();
                }
                // Every failure shows the empty image, even when groups from an earlier load are
                // still in the list.
                showOrHideEmptyView(true);
            }
            // Reached for both success and failure, but only for events carrying this fragment's
            // tag.
            mPullToRefreshExpandableListView.onRefreshComplete();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Results posted while the fragment is stopped are not delivered to it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    private void pullRefresh() {
        mPullToRefreshExpandableListView.setRefreshing(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The refresh only happens while no load has succeeded and the list is still empty, so
        // returning to a filled screen does not reload it.
        if (mIsFirstRefresh && mSingleTaskGroups.size() == 0) {
            pullRefresh();
        }
    }

    @Override
    protected String getPageTag() {
        return TAG;
    }


    private void showOrHideEmptyView(boolean isShow) {
        mIvEmpty.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }
}
