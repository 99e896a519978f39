/*
 * Drives a task detail screen whose concrete subclasses are picked by task type in actionStart and
 * fill in the type-specific parts. initViews binds the views and then fires four independent
 * requests: task detail, the first page of completed members, statistics with ranking, and ads.
 * Their replies arrive either as EventBus events handled in the onEventMainThread methods or
 * through inline listeners, and each one refreshes its own section. The ReportView button picks up
 * the task or punches the card depending on its state. The flag isSelectedTask is written by both
 * the detail reply and the statistics reply, and the statistics tab reads it. The later reply
 * therefore decides what that tab shows.
 */
package com.melverio.android.rourou.ui.view.task;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.RootApp;
import com.melverio.android.rourou.biz.BizErrorInfo;
import com.melverio.android.rourou.biz.RequestUtil;
import com.melverio.android.rourou.biz.TaskBiz;
import com.melverio.android.rourou.biz.data.Statistics;
import com.melverio.android.rourou.biz.data.TaskFinishedMember;
import com.melverio.android.rourou.biz.data.TaskRank;
import com.melverio.android.rourou.biz.type.request.AccomplishTaskRequest;
import com.melverio.android.rourou.biz.type.request.QueryBusinessADReqeust;
import com.melverio.android.rourou.biz.type.request.QueryStatisticsAndRankRequest;
import com.melverio.android.rourou.biz.type.request.QueryTaskCompleteMembersRequest;
import com.melverio.android.rourou.biz.type.request.QueryTaskDetailRequest;
import com.melverio.android.rourou.biz.type.request.SelectTaskRequest;
import com.melverio.android.rourou.biz.type.response.AccomplishTaskResponse;
import com.melverio.android.rourou.biz.type.response.BaseResponse;
import com.melverio.android.rourou.biz.type.response.QueryBusinessADResponse;
import com.melverio.android.rourou.biz.type.response.QueryStatisticsAndRankResponse;
import com.melverio.android.rourou.biz.type.response.QueryTaskDetailResponse;
import com.melverio.android.rourou.biz.type.response.SelectTaskResponse;
import com.melverio.android.rourou.event.TaskPostFinishEvent;
import com.melverio.android.rourou.event.TaskStateChangedEvent;
import com.melverio.android.rourou.exception.ParamException;
import com.melverio.android.rourou.net.NetErrorInfo;
import com.melverio.android.rourou.net.NetListener;
import com.melverio.android.rourou.net.NetResponseListener;
import com.melverio.android.rourou.ui.adapter.MembersSimpleAdapter;
import com.melverio.android.rourou.ui.adapter.StatisticsAdapter;
import com.melverio.android.rourou.ui.adapter.TaskRankAdapter;
import com.melverio.android.rourou.ui.listener.OnCustomItemClickListener;
import com.melverio.android.rourou.ui.view.AbsBaseFragmentActivity;
import com.melverio.android.rourou.ui.view.MainActivity;
import com.melverio.android.rourou.ui.widget.ActionBarSecondary;
import com.melverio.android.rourou.ui.widget.CommonDialog;
import com.melverio.android.rourou.ui.widget.CornerImageView;
import com.melverio.android.rourou.ui.widget.GuidePunchDialog;
import com.melverio.android.rourou.ui.widget.ReportView;
import com.melverio.android.rourou.ui.widget.SegmentedRadioGroup;
import com.melverio.android.rourou.util.GoUtils;
import com.melverio.android.rourou.util.LogUtils;
import com.melverio.android.rourou.util.PreferenceUtils;
import com.melverio.android.rourou.util.UrlJumpUtils;
import com.melverio.android.rourou.util.UrlUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Subclasses must supply queryTaskDetailSuccess for their own detail content and
 * onPunchCardSuccess for what follows a punch. This class listens to the action bar callbacks and
 * to tab changes between my statistics and task ranking.
 */
public abstract class TaskDetailActivity extends AbsBaseFragmentActivity implements
        ActionBarSecondary.ActionBarSecondaryListener, RadioGroup.OnCheckedChangeListener {
    /**
     * Serves both as the page tag and as the request tag. The detail event handler uses it to drop
     * replies to requests that were not tagged with it.
     */
    public static final String TAG = TaskDetailActivity.class.getSimpleName();

    /**
     * Used as the page size of the completed-members request. updateCompletedMembersView also
     * compares against it to tell whether a full first page came back.
     */
    private static final int LOAD_PAGE_SIZE = 6;

    protected ReportView mReportView;
    private TextView mTvDate;

    private TextView mTvTimes;

    private TextView mTvRecordDays;
    private Button mBtIsRecord;

    private LinearLayout mLlytCompletedMembers;
    private LinearLayout mLlytRecord;
    private ScrollView mScrollView;

    private ImageView mIvMore;

    private LinearLayout mLlytMiddleAD;
    private LinearLayout mLlytBottomAD;

    private RelativeLayout mRlytTaskNotGet;
    private RelativeLayout mRlytTaskNotRank;

    private RelativeLayout mRlytFinishedWeek;
    private SegmentedRadioGroup mSegmentedRadioGroup;

    private ListView mLvTaskRank;

    private ActionBarSecondary mActionBar;

    private RecyclerView mRclvHorizontalMembers;

    /**
     * Holds the last member list delivered by the members event. Item clicks index into it, so it
     * must line up with what the adapter was last given.
     */
    private List<TaskFinishedMember> mMembers;
    private MembersSimpleAdapter mMemberSimpleAdapter;

    private StatisticsAdapter mStatisticsAdapter;
    private TaskRankAdapter mTaskRankAdapter;

    /**
     * The list object created in initVariables is passed to StatisticsAdapter's constructor. The
     * statistics reply clears and refills this same object rather than assigning a new list.
     */
    private List<Statistics> mLocalStatisticses;
    private List<Statistics> mMyStatisticses;
    /**
     * Handed to TaskRankAdapter's constructor in initVariables. The statistics reply refills it in
     * place, and chooseTaskRank checks its size to decide between the list and the empty view.
     */
    private List<TaskRank> mTaskRanks;

    private CommonDialog mDialog;

    private CornerImageView mIvLeftAD;
    private CornerImageView mIvRightAD;
    private CornerImageView mIvBottomAD;

    private TaskBiz taskBiz;

    protected ImageLoader mImageLoader;

    private LinearLayoutManager linearLayoutManager;

    /**
     * Keeps the most recently posted new-user hint runnable, so a later detail reply or onDestroy
     * can remove it before it runs.
     */
    private Runnable newUserHintTask;

    /**
     * Holds the data of the last successful detail reply and stays null until one arrives. The
     * record button, the punch flow and the "more" click all read it.
     */
    protected QueryTaskDetailResponse.Data mData;

    public QueryTaskDetailResponse.Data getResponseData(){
        return mData;
    }

    public static final String TASK_ID = "task_id";
    private String taskId;
    /**
     * True when the user has picked up the task. Both the detail reply (selected non-zero) and the
     * statistics reply (my statistics present) set it, and chooseMyStatistics reads it.
     */
    private boolean isSelectedTask;

    /**
     * Go to the detail page, according the task type
     *
     * @param activity The activity to go
     * @param type     The task type
     * @param id       The task id
     */
    public static void actionStart(Activity activity, String id, String type) {

        // A missing id or type starts nothing, so callers need no checks of their own.
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(type)) {
            return;
        }

        Intent intent;
        // "habit" and "record" share one screen. "signInEveryday" and any unrecognised type return
        // without starting an activity.
        switch (type) {
            case "habit":
            case "record":
                intent = new Intent(activity, TaskHabitDetailActivity.class);
                break;
            case "food":
                intent = new Intent(activity, TaskFoodDetailActivity.class);
                break;
            case "sport":
                intent = new Intent(activity, TaskSportDetailActivity.class);
                break;
            case "record_weight":
                intent = new Intent(activity, RecordWeightActivity.class);
                break;
            case "record_measure":
                intent = new Intent(activity, RecordDimensionActivity.class);
                break;
            case "signInEveryday":
                return;
            default:
                return;
        }
        intent.putExtra(TaskDetailActivity.TASK_ID, id);
        // With CLEAR_TOP, if an instance of the target activity is already in the task, the
        // activities above it are removed rather than a second copy being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        activity.startActivity(intent);
    }

    @Override
    protected int getContentViewLayout() {
        return 0;
    }

    @Override
    protected void initExtraData() {
        taskId = getIntent().getStringExtra(TASK_ID);
        // Every request on this screen carries taskId. Without an id the screen finishes instead
        // of sending requests with no task.
        if (TextUtils.isEmpty(taskId)) {
            finish();
        }
    }

    @Override
    protected void initVariables() {
        taskBiz = TaskBiz.getInstance(mApplicationContext);

        mImageLoader = ImageLoader.getInstance();

        mLocalStatisticses = new ArrayList<Statistics>();
        mTaskRanks = new ArrayList<TaskRank>();
        // Both adapters are built here, before initViews, so the tab and statistics handlers
        // always have an adapter to set on the list view.
        mStatisticsAdapter = new StatisticsAdapter(this, mLocalStatisticses);
        mTaskRankAdapter = new TaskRankAdapter(this, mTaskRanks);

    }

    /**
     * Load the task detail information
     */
    private void loadDetailData() {
        // The request is tagged with TAG so the QueryTaskDetailForeEvent handler accepts the
        // reply. A ParamException is only printed, and then no detail event follows.
        QueryTaskDetailRequest taskDetailRequest = new QueryTaskDetailRequest();
        taskDetailRequest.setTag(TAG);
        taskDetailRequest.setToken(PreferenceUtils.getToken(mApplicationContext));
        taskDetailRequest.setTaskId(taskId);
        try {
            taskBiz.queryTaskDetail(taskDetailRequest);
        } catch (ParamException e) {
            e.printStackTrace();
        }
    }

    /**
     * Load the members who completed the task
     */
    private void loadCompleteTaskMembers() {
        QueryTaskCompleteMembersRequest membersRequest = new QueryTaskCompleteMembersRequest();
        membersRequest.setTaskId(taskId);
        // Only page 1 is requested, capped at LOAD_PAGE_SIZE members. The "more" arrow opens
        // TaskCompleteActivity for the full list.
        membersRequest.setPage(1);
        membersRequest.setPageSize(LOAD_PAGE_SIZE);
        membersRequest.setToken(PreferenceUtils.getToken(mApplicationContext));
        try {
            taskBiz.queryCompleteTaskMembers(membersRequest);
        } catch (ParamException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initViews() {
        // Views are bound before initData runs, because the check call and the reply handlers
        // touch the segment group, the list view and the action bar.
        initActionBar();
        initCompletedMemberView();
        initReportView();

        initTaskRankView();

        initAD();

        initData();

    }

    private void initData() {

        // The four loads are independent and their replies can arrive in any order. Each one
        // updates only its own section, except for the shared isSelectedTask flag.
        loadDetailData();
        loadCompleteTaskMembers();

        // The tab listener was already attached in initTaskRankView, so selecting my statistics
        // here goes through onCheckedChanged when the selection changes. Before any reply,
        // isSelectedTask is still false, so the not-picked-up view shows until the statistics
        // reply reapplies the tab.
        mSegmentedRadioGroup.check(R.id.rbtn_my_statistics);

        loadTaskStatisticsAndRank();

        loadADImage();
    }

    private void initAD() {
        mLlytMiddleAD = (LinearLayout) findViewById(R.id.llyt_middle_ad);
        mLlytBottomAD = (LinearLayout) findViewById(R.id.llyt_bottom_ad);
        mIvLeftAD = (CornerImageView) findViewById(R.id.iv_left_ad);
        mIvRightAD = (CornerImageView) findViewById(R.id.iv_right_ad);
        mIvBottomAD = (CornerImageView) findViewById(R.id.iv_bottom_ad);
    }

    private void initActionBar() {
        mActionBar = (ActionBarSecondary) findViewById(R.id.action_bar);
        mActionBar.setActionBarListener(this);
    }

    private void initCompletedMemberView() {

        mLlytCompletedMembers = (LinearLayout) findViewById(R.id.llyt_completed_members);

        mMemberSimpleAdapter = new MembersSimpleAdapter(mApplicationContext);

        mMemberSimpleAdapter.setOnCustomItemClickListener(new OnCustomItemClickListener() {
            @Override
            public void onCustomItemClick(View view, int pos) {

                // Position maps straight into mMembers, which updateCompletedMembersView set to
                // the same list it handed to the adapter.
                GoUtils.toUser(TaskDetailActivity.this, mMembers.get(pos).getId());
            }
        });

        mTvTimes = (TextView) findViewById(R.id.tv_times);
        // Only the count text in mTvTimes gets the font loaded from the app assets.
        Typeface customFont = Typeface.createFromAsset(getAssets(), "fonts/Nyala.ttf");
        mTvTimes.setTypeface(customFont);

        mIvMore = (ImageView) findViewById(R.id.iv_more);

        mRlytFinishedWeek = (RelativeLayout) findViewById(R.id.rlyt_finished_week);

        mRclvHorizontalMembers = (RecyclerView) findViewById(R.id.id_recyclerview);

        // Members lie in a horizontal row stacked from the end, so a short list sits at the far
        // side. updateCompletedMembersView turns stacking off for a full page.
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        linearLayoutManager.setStackFromEnd(true);

        mRclvHorizontalMembers.setLayoutManager(linearLayoutManager);
        mRclvHorizontalMembers.setAdapter(mMemberSimpleAdapter);

    }

    private void initTaskRankView() {
        // The task rank listView
        mLvTaskRank = (ListView) findViewById(R.id.lv_task_rank);

        // My statistics & task ranking
        mSegmentedRadioGroup = (SegmentedRadioGroup) findViewById(R.id.segment_statistics);

        // The empty views, shown when the task isn't picked up or has no ranking
        mRlytTaskNotGet = (RelativeLayout) findViewById(R.id.rlyt_task_not_get);
        mRlytTaskNotRank = (RelativeLayout) findViewById(R.id.rlyt_task_not_rank);

        mSegmentedRadioGroup.setOnCheckedChangeListener(this);
    }

    private void initReportView() {
        mScrollView = (ScrollView) findViewById(R.id.scroll_view);

        mLlytRecord = (LinearLayout) findViewById(R.id.llyt_record);
        mTvRecordDays = (TextView) findViewById(R.id.tv_record_days);
        mBtIsRecord = (Button) findViewById(R.id.bt_is_record);

        mReportView = (ReportView) findViewById(R.id.report_view);

        mTvDate = (TextView) findViewById(R.id.tv_date);

        mReportView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Analytics events are logged, then the click follows the ReportView state: pick
                // up the task, or punch the card. The punched state and any other state do
                // nothing.
                switch (mReportView.getCurrentState()) {
                    // Task not picked up yet
                    case ReportView.STATE_GET_TASK:
                        MobclickAgent.onEvent(mApplicationContext, "getTask");
                        selectTask();
                        break;
                    // Task picked up, not punched yet
                    case ReportView.STATE_UN_PUNCH:
                        MobclickAgent.onEvent(RootApp.getContext(), "task_detail_punch");

                        MobclickAgent.onEvent(mApplicationContext, "punchCard");
                        punchCard();
                        break;
                    default:
                        break;
                }
            }
        });

        mBtIsRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Reads mData at click time. The button is only made visible from
                // refreshRecordLayoutUI, which runs after mData has been set by a successful
                // detail reply.
                TaskPostActivity.actionStart(TaskDetailActivity.this, mData.getName(), mData.getLabel(), mData
                        .getNameLabelId(), mData.getId());
            }
        });

        mTvRecordDays.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scrolls the page to the completed-members block, using its left and top as the
                // scroll target.
                mScrollView.smoothScrollTo(mLlytCompletedMembers.getLeft(), mLlytCompletedMembers.getTop());
            }
        });

    }

    private void refreshRecordLayoutUI(final QueryTaskDetailResponse.Data data) {

        // Each call adds a one-shot layout listener. After the next layout pass it sets the days
        // text and the record button to the same width: the larger of the two. For example, a 120
        // px text and a 90 px button both become 120 px wide.
        ViewTreeObserver vto = mTvRecordDays.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first. setLayoutParams below triggers another
                // layout, which would otherwise call it again.
                mTvRecordDays.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                int maxWidth = Math.max(mTvRecordDays.getWidth(), mBtIsRecord.getMeasuredWidth());

                LinearLayout.LayoutParams buttonParams = (LinearLayout.LayoutParams) mBtIsRecord
                        .getLayoutParams();
                LinearLayout.LayoutParams daysParams = (LinearLayout.LayoutParams) mTvRecordDays
                        .getLayoutParams();

                buttonParams.width = maxWidth;
                daysParams.width = maxWidth;

                mBtIsRecord.setLayoutParams(buttonParams);

                mTvRecordDays.setLayoutParams(daysParams);
            }
        });


        // The record button shows only when the task is finished in the current period and
        // isRecord is not "1". An empty or other isRecord value counts as not yet recorded, and an
        // unfinished task hides the button.
        if (data.getCurrentFinished() == 1) {
            if (!TextUtils.isEmpty(data.getIsRecord()) && "1".equals(data.getIsRecord())) {

                mBtIsRecord.setVisibility(View.GONE);

            } else {
                mBtIsRecord.setVisibility(View.VISIBLE);

            }
        } else {
            mBtIsRecord.setVisibility(View.GONE);
        }
    }

    /**
     * Refresh the record UI
     */
    protected void refreshRecordViewUI(QueryTaskDetailResponse.Data responseData) {
        int selected = responseData.getSelected();
        int currentFinished = responseData.getCurrentFinished();

        String currentWeek = mResources.getString(R.string.current_week);

        // The week value from the reply is put into the current_week format string.
        String date = String.format(currentWeek, responseData.getWeek());
        mTvDate.setText(date);

        // Selected 1 with finished 1 gives the punched state. Selected 1 with any other finished
        // value gives un-punched. Any selected value other than 1 gives the pick-up state that the
        // click listener maps to selectTask.
        if (selected == 1) {
            if (currentFinished == 1) {
                mReportView.setCurrentState(ReportView.STATE_PUNCHED);
            } else {
                mReportView.setCurrentState(ReportView.STATE_UN_PUNCH);
            }
        } else {
            mReportView.setCurrentState(ReportView.STATE_GET_TASK);
        }
    }

    @Override
    protected String getPageTag() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy. Between those two calls, the detail,
        // members and post-finish events reach this activity.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Drops a pending new-user hint, so the dialog is never built after the activity is
        // destroyed.
        mHandler.removeCallbacks(newUserHintTask);
    }

    public void onEventMainThread(TaskBiz.QueryTaskDetailForeEvent event) {
        // Any detail reply whose request tag is not TAG is ignored. loadDetailData is the request
        // that sets this tag.
        if (!TAG.equals(event.getRequest().getTag())) {
            return;
        }
        if (event.isSuccess()) {
            QueryTaskDetailResponse response = (QueryTaskDetailResponse) event.getResponse();
            mData = response.getData();


            // The shared report state is set before the subclass hook runs, so
            // queryTaskDetailSuccess sees the ReportView already in its new state.
            refreshRecordViewUI(mData);

            queryTaskDetailSuccess(mData);
            mActionBar.setTitle(mData.getName());
            mTvTimes.setText(String.valueOf(mData.getFinishedCount()));

            // A non-zero selected value shows the weekly block and the days count and marks the
            // task as selected. This handler does not reapply the statistics tab, so that panel
            // changes only on the next tab change or statistics reply.
            if (mData.getSelected() != 0) {
                mRlytFinishedWeek.setVisibility(View.VISIBLE);
                mTvRecordDays.setVisibility(View.VISIBLE);
                mTvRecordDays.setText(String.format(mResources.getString(R.string.times), response.getData()
                        .getExecuteDays()));
                isSelectedTask = true;
            } else {
                mRlytFinishedWeek.setVisibility(View.INVISIBLE);
                mTvRecordDays.setVisibility(View.INVISIBLE);
                isSelectedTask = false;
            }

            refreshRecordLayoutUI(mData);

            // The listener is attached only after a successful reply, because it reads
            // mData.getId().
            mIvMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(mApplicationContext, "myTaskCompliteDetail");
                    TaskCompleteActivity.actionStart(TaskDetailActivity.this, mData.getId());
                }
            });

        } else {
            NetErrorInfo netErrorInfo = event.getNetError();
            BizErrorInfo bizErrorInfo = event.getBizError();

            // A network error takes precedence over a business error. Code 6 sends the user to
            // login with the account-on-other-device message. Other business codes show the server
            // message.
            if (netErrorInfo != null) {
                mToast.setText(netErrorInfo.getMessage());
                mToast.show();
            } else if (bizErrorInfo != null) {
                if (bizErrorInfo.getCode() == 6) {
                    GoUtils.toLogin(this);
                    mToast.setText(mResources.getString(R.string.account_on_other_device));
                } else {
                    mToast.setText(bizErrorInfo.getMessage());
                }
                mToast.show();
            }
        }


        // Skips the new-user hint when the activity is already closing, for example after the
        // login redirect.
        if (isFinishing()) {
            return;
        }

        // The flag is cleared only inside the runnable. Until the first dialog is shown, each
        // detail response replaces the pending post, and only the latest post is kept in newUserHintTask.
        boolean isNewUser = PreferenceUtils.getBoolean(RootApp.getContext(), "is_new_user", false);
        if (isNewUser) {
            mHandler.removeCallbacks(newUserHintTask);
            mHandler.postDelayed(newUserHintTask = new Runnable() {
                @Override
                public void run() {
                    showNewUserHintDialog();
                    PreferenceUtils.setBoolean(RootApp.getContext(), "is_new_user", false, false);
                }
            }, 1000);
        }
    }

    public void onEventMainThread(TaskBiz.QueryTaskCompleteMembersForeEvent foreEvent) {
        // No tag check is made here: every completed-members event replaces the row, including the
        // reload after a punch.
        updateCompletedMembersView(foreEvent.getContentsList());
    }

    /**
     * Hide the record button once the post is finished
     *
     * @param event
     */
    public void onEventMainThread(TaskPostFinishEvent event) {

        // Once a post is finished elsewhere, the record button hides without waiting for a new
        // detail reply.
        mBtIsRecord.setVisibility(View.GONE);
    }

    private void updateCompletedMembersView(List<TaskFinishedMember> list) {
        mMembers = list;

        // A null or empty list hides both the member row and the "more" arrow. Any non-empty list
        // shows both.
        if (mMembers == null || mMembers.size() == 0) {

            mIvMore.setVisibility(View.GONE);

            mRclvHorizontalMembers.setVisibility(View.GONE);
        } else {

            mIvMore.setVisibility(View.VISIBLE);

            mRclvHorizontalMembers.setVisibility(View.VISIBLE);
        }

        // When exactly LOAD_PAGE_SIZE members come back, for example 6 of 6, stacking from the end
        // is switched off so the row starts at the first member. With 3 members it stays stacked
        // at the end. Nothing here turns stacking back on.
        if (mMembers != null && mMembers.size() == LOAD_PAGE_SIZE) {
            linearLayoutManager.setStackFromEnd(false);
        }

        mMemberSimpleAdapter.setMembers(mMembers);

    }

    /**
     * Pickup task
     */
    private void selectTask() {

        SelectTaskRequest selectTask = new SelectTaskRequest();

        selectTask.setToken(PreferenceUtils.getToken(RootApp.getContext()));
        selectTask.setTaskId(taskId);
        try {
            // The listener receives the reply as BaseResponse and casts it to SelectTaskResponse.
            // Code 0 means the task was picked up.
            taskBiz.selectTask(selectTask, new NetListener() {


                @Override
                public void onResponse(BaseResponse response, BizErrorInfo bizError) {

                    SelectTaskResponse selectTaskResponse = (SelectTaskResponse) response;

                    if (selectTaskResponse.getCode() == 0) {

                        // On success the screen does not stay open: it posts
                        // TaskStateChangedEvent, returns to MainActivity and finishes. The state
                        // change and the toast are what show before leaving.
                        mReportView.setCurrentState(ReportView.STATE_UN_PUNCH);
                        mToast.setText(mResources.getString(R.string.get_success));
                        mToast.show();

                        isSelectedTask = true;
                        EventBus.getDefault().post(new TaskStateChangedEvent());

                        backToMainActivity();
                        finish();
                    } else {

                        // Non-zero codes are read from bizError. Code 6 leads to login, code 10020
                        // shows the content-not-exist text, and any other code shows the server
                        // message.
                        int code = bizError.getCode();


                        if (code == 6) {
                            GoUtils.toLogin(TaskDetailActivity.this);
                            mToast.setText(mResources.getString(R.string.account_on_other_device));
                        } else if (code == 10020) {

                            mToast.setText(mResources.getString(R.string.content_not_exist));

                        } else {
                            mToast.setText(bizError.getMessage());
                        }

                        mToast.show();
                    }

                }

                @Override
                public void onErrorResponse(NetErrorInfo netError) {
                    mToast.setText(netError.getMessage());
                    mToast.show();
                }
            });
        } catch (ParamException e) {
            // A request that fails parameter checks is only logged, so no toast or state change
            // follows.
            LogUtils.e(RootApp.getContext(), TAG, e.getMessage(), e);
        }
    }

    /** return to the MainActivity */
    private void backToMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TOP brings an existing MainActivity to the front and removes the screens above it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /** Punch the card */
    private void punchCard() {

        AccomplishTaskRequest accomplishTask = new AccomplishTaskRequest();

        accomplishTask.setToken(PreferenceUtils.getToken(RootApp.getContext()));
        accomplishTask.setTaskId(taskId);

        // The loading dialog is shown before the request is sent. Every outcome below dismisses
        // it: error code, network error or parameter exception.
        mLoadingDialog.setMessage(getString(R.string.dialog_punching_card));
        mLoadingDialog.show();
        try {
            taskBiz.accomplishTask(accomplishTask, new NetListener() {


                @Override
                public void onResponse(BaseResponse response, BizErrorInfo bizError) {

                    AccomplishTaskResponse accomplishTaskResponse = (AccomplishTaskResponse) response;

                    if (accomplishTaskResponse.getCode() == 0) {

                        // After a successful punch, members and detail are reloaded. Their replies
                        // arrive as events and refresh the counts, the report state and the record
                        // button.
                        loadCompleteTaskMembers();
                        loadDetailData();

                        // The dialog shows the punching text, switches to the done text after 500
                        // ms, and is dismissed 500 ms later, about 1 s in total. Only then do the
                        // subclass hook, the post screen and TaskStateChangedEvent run.
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                mLoadingDialog.setMessage(getString(R.string.dialog_punch_card_done));
                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        mLoadingDialog.dismiss();
                                        onPunchCardSuccess();
                                        // mData is read when the timer fires, so it holds
                                        // whichever detail reply has arrived by then, either the
                                        // reload or the earlier one.
                                        TaskPostActivity.actionStart(TaskDetailActivity.this, mData.getName(),
                                                mData.getLabel(), mData
                                                .getNameLabelId(), mData.getId());

                                        EventBus.getDefault().post(new TaskStateChangedEvent());
                                    }
                                }, 500);
                            }
                        }, 500);

                    } else {

                        mLoadingDialog.dismiss();
                        // Failure codes get the same handling as in selectTask: 6 goes to login,
                        // 10020 shows content-not-exist, anything else shows the server message.
                        int code = bizError.getCode();
                        if (code == 6) {
                            GoUtils.toLogin(TaskDetailActivity.this);
                            mToast.setText(mResources.getString(R.string.account_on_other_device));
                        } else if (code == 10020) {

                            mToast.setText(mResources.getString(R.string.content_not_exist));

                        } else {
                            mToast.setText(bizError.getMessage());
                        }

                        mToast.show();
                    }

                }

                @Override
                public void onErrorResponse(NetErrorInfo netError) {
                    mToast.setText(netError.getMessage());
                    mToast.show();
                    mLoadingDialog.dismiss();
                }
            });
        } catch (ParamException e) {
            mLoadingDialog.dismiss();
            LogUtils.e(RootApp.getContext(), TAG, e.getMessage(), e);
        }
    }


    /**
     * Called on every successful detail reply, after the report state is set and before the title
     * and counts are filled in.
     */
    protected abstract void queryTaskDetailSuccess(QueryTaskDetailResponse.Data data);

    @Override
    public void onBackClick(View v) {
        finish();
    }

    @Override
    public void onLeftImgClick(View v) {

    }

    @Override
    public void onRightImgClick(View v) {
        // Only an analytics event is logged for the right image in the action bar.
        MobclickAgent.onEvent(this, "taskDetail_moreClick");
    }


    @Override
    public void onRightTextClick(View v) {

    }



    /**
     * Load my statistics and task ranking
     */
    private void loadTaskStatisticsAndRank() {
        QueryStatisticsAndRankRequest request = new QueryStatisticsAndRankRequest();
        // The request carries TAG and the task id. The reply comes through the inline listener
        // rather than the EventBus.
        request.setTag(TAG);
        request.setToken(PreferenceUtils.getToken(mApplicationContext));
        request.setTaskId(taskId);
        request.setUrl("https://api.taskapp.example/task/statisticsAndRanking");

        try {
            RequestUtil.getInstance().queryPageInfo(request, QueryStatisticsAndRankResponse.class,
                    new NetResponseListener<QueryStatisticsAndRankResponse>() {

                        @Override
                        public void onResponseSuccess(QueryStatisticsAndRankResponse response) {
                            QueryStatisticsAndRankResponse.Data data = response.getData();
                            // A reply with null data changes nothing. With data, the rank list is
                            // always replaced, and the statistics list is rebuilt only when my
                            // statistics is present.
                            if (null != data) {
                                QueryStatisticsAndRankResponse.MyStatistics netStatistics = data.getMyStatistics();
                                mTaskRanks.clear();
                                mTaskRanks.addAll(data.getTaskRanks());
                                // A missing my-statistics block means the task is not picked up.
                                // The old statistics rows are then left as they were, but
                                // chooseMyStatistics hides them behind the not-picked-up view.
                                if (null == netStatistics) {
                                    isSelectedTask = false;
                                } else {
                                    isSelectedTask = true;
                                    mLocalStatisticses.clear();
                                    // Rows are appended in call order: completed days, posts,
                                    // likes, share of users beaten. A type 1 ranking row with no
                                    // icon or title comes last.
                                    net2LocalBean(0, new Statistics(), R.drawable.ic_complete_count,
                                            R.string.my_statistics_complite_count, netStatistics.getExecutedDays(),
                                            null);
                                    net2LocalBean(0, new Statistics(), R.drawable.ic_post_count,
                                            R.string.my_statistics_post_count, netStatistics.getRecordTimes(), null);
                                    net2LocalBean(0, new Statistics(), R.drawable.ic_like_count,
                                            R.string.my_statistics_like_count, netStatistics.getLikeNum(), null);
                                    net2LocalBean(0, new Statistics(), R.drawable.ic_over_count,
                                            R.string.my_statistics_over_count, netStatistics.getBeyongUser(), null);
                                    net2LocalBean(1, new Statistics(), -1, -1, null, netStatistics.getMyRanking());
                                }
                                // Reapplies the selected tab, so the new isSelectedTask and ranks
                                // decide what is visible.
                                if (mSegmentedRadioGroup.getCheckedRadioButtonId() == R.id.rbtn_my_statistics) {
                                    chooseMyStatistics();
                                } else {
                                    chooseTaskRank();
                                }
                            }
                        }

                        @Override
                        public boolean onResponseFailed(BizErrorInfo bizError) {
                            return false;
                        }

                        @Override
                        public boolean onResponseError(NetErrorInfo netError) {
                            return false;
                        }

                        @Override
                        public void onFinally() {

                        }
                    });
        } catch (ParamException e) {
            e.printStackTrace();
        }
    }

    /**
     * The network entity to local object
     *
     * @param type    0 is normal item, 1 is the item of ranking
     * @param bean    the local object
     * @param resId   the leftImg resId
     * @param titleId the title resId
     * @param point   the point info
     * @param rank    the ranking info
     */
    private void net2LocalBean(int type, Statistics bean, int resId, int titleId, String point, String
            rank) {
        // Appends the filled bean to mLocalStatisticses, so the order of calls is the row order. A
        // titleId of -1 stores a null title instead of looking up a resource.
        bean.setType(type);
        bean.setLeftResId(resId);
        bean.setTitle(titleId == -1 ? null : mResources.getString(titleId));
        bean.setPoint(point);
        bean.setRank(rank);
        mLocalStatisticses.add(bean);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each tab logs its own analytics event and then switches the shared list view between the
        // two adapters.
        switch (checkedId) {
            case R.id.rbtn_my_statistics:
                MobclickAgent.onEvent(mApplicationContext, "myTaskCencus");
                chooseMyStatistics();
                break;
            case R.id.rbtn_task_rank:
                MobclickAgent.onEvent(mApplicationContext, "myTaskRank");
                chooseTaskRank();
                break;
            default:
                break;
        }
    }

    private void chooseMyStatistics() {

        // A selected task shows the statistics adapter. Otherwise the not-picked-up view replaces
        // the list.
        if (isSelectedTask) {
            mRlytTaskNotGet.setVisibility(View.GONE);
            mLvTaskRank.setVisibility(View.VISIBLE);
            mLvTaskRank.setAdapter(mStatisticsAdapter);
        } else {
            mLvTaskRank.setVisibility(View.GONE);
            mRlytTaskNotGet.setVisibility(View.VISIBLE);

        }
        mRlytTaskNotRank.setVisibility(View.GONE);
        // Statistics rows are not clickable. Clearing the listener stops a ranking click handler
        // from an earlier tab from firing on them.
        mLvTaskRank.setOnItemClickListener(null);
    }

    private void chooseTaskRank() {
        // An empty rank list shows the no-ranking view in place of the list. The not-picked-up
        // view is hidden in both cases.
        if (mTaskRanks.size() == 0) {
            mLvTaskRank.setVisibility(View.GONE);
            mRlytTaskNotRank.setVisibility(View.VISIBLE);
        } else {
            mLvTaskRank.setVisibility(View.VISIBLE);
            mLvTaskRank.setAdapter(mTaskRankAdapter);
            mLvTaskRank.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // The item comes from the adapter set just above, so each position yields a
                    // TaskRank whose user id opens that user's page.
                    TaskRank taskRank = (TaskRank) parent.getItemAtPosition(position);

                    GoUtils.toUser(TaskDetailActivity.this, taskRank.getUid());

                }
            });
        }
        mRlytTaskNotGet.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Load the ad image
     */
    private void loadADImage() {
        // The ad request is tagged with TAG and sent for this task, and the reply is rendered by
        // refreshADUI. A ParamException is swallowed, so the ad blocks keep their layout state.
        QueryBusinessADReqeust request = new QueryBusinessADReqeust();
        request.setToken(PreferenceUtils.getToken(RootApp.getContext()));
        request.setTaskId(taskId);
        request.setTag(TAG);
        request.setUrl("https://api.taskapp.example/task/businessAd");

        try {
            RequestUtil.getInstance().queryPageInfo(request, QueryBusinessADResponse.class,
                    new NetResponseListener<QueryBusinessADResponse>() {

                        @Override
                        public void onResponseSuccess(QueryBusinessADResponse response) {

                            QueryBusinessADResponse.Data data = response.getData();
                            refreshADUI(data);
                        }

                        @Override
                        public boolean onResponseFailed(BizErrorInfo bizError) {
                            return false;
                        }

                        @Override
                        public boolean onResponseError(NetErrorInfo netError) {
                            return false;
                        }

                        @Override
                        public void onFinally() {

                        }
                    });
        } catch (ParamException e) {
        }

    }

    /**
     * Refresh the UI of adImage
     */
    private void refreshADUI(QueryBusinessADResponse.Data data) {
        //middle ad list
        List<QueryBusinessADResponse.MiddleAD> middleADs = data.getMiddle();
        //bottom ad list
        List<QueryBusinessADResponse.BottomAD> bottomADs = data.getBottom();

        // The middle block is shown only when the list holds at least two entries: index 0 fills
        // the left image and index 1 the right. Further entries are not shown.
        if (middleADs == null || middleADs.size() < 2) {
            mLlytMiddleAD.setVisibility(View.GONE);
        } else {
            mLlytMiddleAD.setVisibility(View.VISIBLE);

            final QueryBusinessADResponse.MiddleAD leftAD = middleADs.get(0);
            final QueryBusinessADResponse.MiddleAD rightAD = middleADs.get(1);
            showADImage(leftAD.getImage(), mIvLeftAD);
            showADImage(rightAD.getImage(), mIvRightAD);
            mIvLeftAD.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UrlJumpUtils.goToUrlActivity(TaskDetailActivity.this, leftAD.getUrl());

                }
            });
            mIvRightAD.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UrlJumpUtils.goToUrlActivity(TaskDetailActivity.this, rightAD.getUrl());
                }
            });
        }

        // The bottom block shows only the first entry of a non-empty list. A null or empty list
        // hides it.
        if (bottomADs == null || bottomADs.size() == 0) {
            mLlytBottomAD.setVisibility(View.GONE);
        } else {
            mLlytBottomAD.setVisibility(View.VISIBLE);

            // Each click listener captures its own ad entry, so the link stays tied to the image
            // that was loaded for it.
            final QueryBusinessADResponse.BottomAD bottomAD = bottomADs.get(0);

            showADImage(bottomAD.getImage(), mIvBottomAD);
            mIvBottomAD.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UrlJumpUtils.goToUrlActivity(TaskDetailActivity.this, bottomAD.getUrl());
                }
            });
        }
    }

    private void showADImage(String path, ImageView imageView) {
        // The path is first passed through UrlUtils.getImageUrl, and the result is handed to
        // ImageLoader to load into the view.
        mImageLoader.displayImage(UrlUtils.getImageUrl(path), imageView);
    }

    /**
     * Show the new user prompt dialog
     */
    protected void showNewUserHintDialog() {
        GuidePunchDialog dialog = new GuidePunchDialog(this);
        // The guide dialog cannot be dismissed by tapping outside it. It runs from the delayed
        // hint task after is_new_user has been read as true.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Subclasses get this call after the punch dialog closes and before TaskPostActivity starts
     * and TaskStateChangedEvent is posted.
     */
    protected abstract void onPunchCardSuccess();
}
