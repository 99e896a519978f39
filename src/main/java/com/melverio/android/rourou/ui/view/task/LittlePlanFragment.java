/*
 * Runs the current-plan screen: a pull-to-refresh list backed by LittlePlanAdapter, topped by a
 * header with the latest weight and waist readings, the active plan's name and progress, and a
 * punch-card button. getRequestClass, getResponseClass and getRequestUrl describe the list query.
 * onRequestSuccess fills the header from its QueryLittlePlanResponse and keeps the plan in a field
 * that the click handlers read later. Punching posts a PlanFinishRequest; on success a
 * TaskStateChangedEvent goes out on EventBus. This fragment subscribes to that event from onCreate
 * to onDestroy and reloads, so the header and list redraw after each punch.
 */
package com.melverio.android.rourou.ui.view.task;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.RootApp;
import com.melverio.android.rourou.biz.BizErrorInfo;
import com.melverio.android.rourou.biz.RequestUtil;
import com.melverio.android.rourou.biz.data.HighLightText;
import com.melverio.android.rourou.biz.data.LittlePlan;
import com.melverio.android.rourou.biz.data.Plan;
import com.melverio.android.rourou.biz.data.Task;
import com.melverio.android.rourou.biz.type.request.PlanFinishRequest;
import com.melverio.android.rourou.biz.type.request.base.BaseQueryDisplayItemListRequest;
import com.melverio.android.rourou.biz.type.response.task.PlanFinishResponse;
import com.melverio.android.rourou.biz.type.response.task.QueryLittlePlanResponse;
import com.melverio.android.rourou.event.TaskStateChangedEvent;
import com.melverio.android.rourou.exception.ParamException;
import com.melverio.android.rourou.net.NetErrorInfo;
import com.melverio.android.rourou.net.NetResponseListener;
import com.melverio.android.rourou.ui.adapter.LittlePlanAdapter;
import com.melverio.android.rourou.ui.base.DisplayListItem;
import com.melverio.android.rourou.ui.view.AbsPullToRefreshListViewFragment;
import com.melverio.android.rourou.ui.view.article.DailyReadActivity;
import com.melverio.android.rourou.ui.view.group.GroupActivity;
import com.melverio.android.rourou.ui.view.task.displayItem.LittlePlanAddListItem;
import com.melverio.android.rourou.ui.view.task.displayItem.LittlePlanDailyReadListItem;
import com.melverio.android.rourou.ui.view.task.displayItem.LittlePlanListItem;
import com.melverio.android.rourou.ui.view.task.displayItem.LittlePlanMyGroupListItem;
import com.melverio.android.rourou.ui.view.task.displayItem.LittlePlanRecommendGroupListItem;
import com.melverio.android.rourou.ui.view.task.displayItem.LittlePlanSummaryListItem;
import com.melverio.android.rourou.util.PreferenceUtils;
import com.melverio.android.rourou.util.ProgressTask;
import com.melverio.android.rourou.util.TextUtils;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * The adapter type and response type parameters bind the generic list fragment to
 * LittlePlanAdapter and QueryLittlePlanResponse.
 */
public class LittlePlanFragment extends AbsPullToRefreshListViewFragment<LittlePlanAdapter, QueryLittlePlanResponse> {
    public static final String TAG = LittlePlanFragment.class.getSimpleName();

    private Button mBtnPunch;
    private RelativeLayout mRlytTop;
    private LinearLayout mLlytStatistics;
    /**
     * Plan from the most recent successful response, or null when the user has none; the solution
     * click handler reads it at click time, so it always sees the latest response's plan.
     */
    private Plan plan;
    private TextView mTvPlanName;
    private TextView mTvPunchProgress;
    private ProgressBar mPbProgress;
    private TextView mTvUsingPlanProgress;
    private TextView mTvClickToAddPlan;
    private RelativeLayout mRlytSolution;

    /**
     * Cancelled in onStop when it is non-null.
     */
    private ProgressTask mProgressTask;
    /**
     * Result of the last successful punch, handed to PunchSuccessActivity.
     */
    private PlanFinishResponse.Data mPlanFinishData;
    private TextView mTvWeight;
    private TextView mTvWeidu;
    private LittlePlanAdapter mLittlePlanAdapter;
    /**
     * Task ids taken from the response's tool tasks; they stay null until a record_weight or
     * record_measure task arrives, and a later matching task in the same list overwrites the
     * earlier one.
     */
    private String mWeightId;
    private String mWeiduId;

    public static LittlePlanFragment newInstance() {
        return new LittlePlanFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is needed for onEventMainThread to receive TaskStateChangedEvent, including
        // the one this fragment posts after a punch.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy pairs with the registration in onCreate, so no
        // reload is triggered on a destroyed fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onInitVariables() {

    }

    @Override
    protected LittlePlanAdapter getListViewAdapter() {
        // Created lazily once, so every call returns the same adapter instance.
        if (mLittlePlanAdapter == null) {
            mLittlePlanAdapter = new LittlePlanAdapter(mParentActivity);
        }
        return mLittlePlanAdapter;
    }

    @Override
    protected void onInitView(View view) {
        mRlytSolution = (RelativeLayout) view.findViewById(R.id.rlyt_a_suit_of_solution);
        mRlytTop = (RelativeLayout) view.findViewById(R.id.rlyt_top);
        mLlytStatistics = (LinearLayout) view.findViewById(R.id.llyt_statistics);
        RelativeLayout rlytWeight = (RelativeLayout) view.findViewById(R.id.rlyt_weight);
        RelativeLayout rlytWeidu = (RelativeLayout) view.findViewById(R.id.rlyt_weidu);
        mTvWeight = (TextView) view.findViewById(R.id.tv_weight);
        mTvWeidu = (TextView) view.findViewById(R.id.tv_weidu);
        // The header and statistics stay hidden until the first successful response makes them
        // visible.
        mRlytTop.setVisibility(View.GONE);
        mLlytStatistics.setVisibility(View.GONE);
        mRlytSolution.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no plan, or a plan without an id, the user goes to plan selection. A
                // finished plan (isOver 1) opens its report by log id. Any other plan opens its
                // details and logs an analytics event.
                if (plan == null || plan.getId() == null) {
                    ChoosePlanActivity.actionStart(mParentActivity);
                } else {
                    if (1 == plan.getIsOver()) {
                        PlanReportActivity.actionStart(mParentActivity, plan.getLogId());
                    } else {
                        MobclickAgent.onEvent(RootApp.getContext(), "clickLittlePlan_top_suit_plan");
                        PlanDetailActivity.actionStart(mParentActivity, plan.getId());
                    }
                }
            }
        });
        rlytWeight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses whatever id the last response supplied; before any response it is null.
                TaskDetailActivity.actionStart(mParentActivity, mWeightId, "record_weight");
            }
        });

        rlytWeidu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TaskDetailActivity.actionStart(mParentActivity, mWeiduId, "record_measure");
            }
        });
        mTvPlanName = (TextView) view.findViewById(R.id.tv_plan_name);
        mTvPunchProgress = (TextView) view.findViewById(R.id.tv_punch_progress);

        mPbProgress = (ProgressBar) view.findViewById(R.id.progress_bar);
        mTvUsingPlanProgress = (TextView) view.findViewById(R.id.tv_using_plan_progress);
        mTvClickToAddPlan = (TextView) view.findViewById(R.id.tv_click_to_add_plan);
        mBtnPunch = (Button) view.findViewById(R.id.btn_punch);

        // The list is refresh-only here, and onLoadMore below does nothing.
        setIsOnlyRefresh(true);
    }

    @Override
    protected Class<? extends BaseQueryDisplayItemListRequest> getRequestClass()
            throws ParamException {
        return BaseQueryDisplayItemListRequest.class;
    }

    @Override
    protected Class<QueryLittlePlanResponse> getResponseClass() throws ParamException {
        return QueryLittlePlanResponse.class;
    }

    @Override
    protected String getRequestUrl() throws ParamException {
        return "https://api.app.example/task/selectedTasksV3";
    }

    @Override
    protected void onRequestSuccess(QueryLittlePlanResponse baseResponse) {
        mRlytTop.setVisibility(View.VISIBLE);
        mLlytStatistics.setVisibility(View.VISIBLE);
        QueryLittlePlanResponse.Data data = baseResponse.getData();

        // A null plan selects the add-plan branch further down.
        plan = data.getPlan();
        // 设置体重，围度
        Resources resources = getResources();

        List<Task> toolTasks = data.getToolTasks();
        // Only record_weight and record_measure tasks affect the header; other tool task types are
        // ignored.
        if (toolTasks != null && toolTasks.size() != 0) {
            for (Task task : toolTasks) {
                if ("record_weight".equals(task.getType())) {
                    mWeightId = task.getId();
                    // The value is drawn large in red and the unit small in light gray, then
                    // joined into one styled string.
                    HighLightText weight = new HighLightText(task.getWeight(),
                            resources.getColor(R.color.text_red),
                            (int) resources.getDimension(R.dimen.dimen_20));

                    HighLightText kg = new HighLightText("kg",
                            resources.getColor(R.color.text_gray_light),
                            (int) resources.getDimension(R.dimen.dimen_10));

                    mTvWeight.setText(TextUtils.getHeightText(weight, kg));

                } else if ("record_measure".equals(task.getType())) {
                    mWeiduId = task.getId();
                    HighLightText waist = new HighLightText(task.getWaist(),
                            resources.getColor(R.color.text_red),
                            (int) resources.getDimension(R.dimen.dimen_20));

                    HighLightText waistcm = new HighLightText("cm",
                            resources.getColor(R.color.text_gray_light),
                            (int) resources.getDimension(R.dimen.dimen_10));

                    // The waist reading gets a third, gray label segment after its cm unit.
                    HighLightText waistStr = new HighLightText(resources.getString(R.string.waist),
                            resources.getColor(R.color.text_gray),
                            (int) resources.getDimension(R.dimen.dimen_10));
                    mTvWeidu.setText(TextUtils.getHeightText(waist, waistcm, waistStr));
                }
            }
        }

        // 方案相关设置
        if (plan == null) {

            // With no plan the punch button's visibility is left untouched, so it keeps the state
            // from any earlier response.
            mTvClickToAddPlan.setVisibility(View.VISIBLE);
            mRlytSolution.setVisibility(View.GONE);
        } else {
            // Made visible first so that a status 3 from an earlier response, which hid the
            // button, does not keep it hidden now.
            mBtnPunch.setVisibility(View.VISIBLE);
            mTvClickToAddPlan.setVisibility(View.GONE);
            mRlytSolution.setVisibility(View.VISIBLE);
            mTvPlanName.setText(plan.getName());
            // Captured as finals so the click listener below uses the counts from this response.
            final int finishedCount = data.getFinishedCount();
            final int total = data.getTotal();

            mTvUsingPlanProgress.setText(
                    getString(R.string.using_plan_porgress, plan.getExecutedDays(),
                            plan.getTimeDemand()));

            // Float division gives a percentage: finishedCount 3 and total 4 give 0.75 × 100 = 75.
            // With total 0 and finishedCount 0 the quotient is NaN, and the int cast yields 0.
            int progress = (int) ((float) finishedCount / (float) total * 100);
            mPbProgress.setProgress(progress);



            // A finished plan turns the progress text into a link to its report.
            if (1 == plan.getIsOver()) {
                mTvPunchProgress.setText(getString(R.string.see_plan_report));
                mTvPunchProgress.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PlanReportActivity.actionStart(mParentActivity, plan.getLogId());
                    }
                });
            } else {
                mTvPunchProgress.setText(
                        getString(R.string.punch_progress, finishedCount, total));
                // Clearing the listener drops a report link left by an earlier response in which
                // the plan was over.
                mTvPunchProgress.setOnClickListener(null);
            }

            // Status 0 gets a gray ring, status 1 the active punch style and status 2 the finished
            // text, all with the punch button shown. Status 3 hides the button, and any other
            // value leaves its look unchanged.
            final int finishStatus = plan.getFinishStatus();
            switch (finishStatus) {
                case 0:
                    refreshPunchButtonUI(mBtnPunch, R.drawable.bg_gray_ring_corner, R.color.text_gray,
                            R.string.punch_card);
                    break;
                case 1:
                    refreshPunchButtonUI(mBtnPunch, R.drawable.sl_bg_btn_punch_card, R.color.sl_text_punch_card,
                            R.string.punch_card);
                    break;
                case 2:
                    refreshPunchButtonUI(mBtnPunch, R.drawable.bg_gray_corner, R.color.text_gray,
                            R.string.punch_card_finished);
                    break;
                case 3:
                    mBtnPunch.setVisibility(View.GONE);
                    break;
            }
            mBtnPunch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Status 0 only explains how many tasks remain, for example total 5 and
                    // finished 3 show 2. Statuses 1 and 2 both send the punch request, and other
                    // statuses do nothing on click.
                    switch (finishStatus) {
                        case 0:
                            showCanNotPunchCardDialog(total - finishedCount);
                            break;
                        case 1:
                            punchCardToPlan();
                            break;
                        case 2:
                            punchCardToPlan();
                            break;
                    }
                }
            });

            // Publishes the whole response data to other EventBus subscribers. This fragment
            // subscribes only to TaskStateChangedEvent, so the post does not trigger its own
            // reload.
            EventBus.getDefault().post(data);

            Drawable leftDrawable;
            if (plan.getIsFee() == 0) {
                leftDrawable = resources.getDrawable(
                        R.drawable.ic_little_plan_tag);
            } else {
                leftDrawable = resources.getDrawable(
                        R.drawable.item_vip_plan);
            }
            // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
            // minimum size first.
            leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(),
                    leftDrawable.getMinimumHeight());
            mTvPlanName.setCompoundDrawables(leftDrawable, null, null, null);
        }
    }

    /**
     * Sends a finish request for the current plan with the stored token. On success it opens the
     * punch success screen and posts TaskStateChangedEvent, which makes onEventMainThread reload
     * this page.
     */
    private void punchCardToPlan() {
        PlanFinishRequest planFinishRequest = new PlanFinishRequest();
        planFinishRequest.setTag(TAG);
        // Relies on plan being non-null, which holds when this is reached from the button listener
        // set in the plan branch.
        planFinishRequest.setPlanId(plan.getId());
        planFinishRequest.setToken(PreferenceUtils.getToken(mApplicationContext));
        planFinishRequest.setUrl("https://api.app.example/plan/panFinish");
        try {
            RequestUtil.getInstance().queryPageInfo(planFinishRequest, PlanFinishResponse.class,
                    new NetResponseListener<PlanFinishResponse>() {
                        @Override
                        public void onResponseSuccess(PlanFinishResponse planFinishResponse) {
                            mPlanFinishData = planFinishResponse.getData();
                            PunchSuccessActivity.actionStart(mParentActivity, mPlanFinishData);
                            EventBus.getDefault().post(new TaskStateChangedEvent());
                        }

                        @Override
                        public boolean onResponseFailed(BizErrorInfo bizErrorInfo) {
                            // Both failure callbacks return false and take no local action, so a
                            // failed punch leaves the page as it was.
                            return false;
                        }

                        @Override
                        public boolean onResponseError(NetErrorInfo netErrorInfo) {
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
     * Shows a brief notice with the number of tasks still to finish and dismisses it with
     * animation after 1000 ms through mHandler.
     */
    private void showCanNotPunchCardDialog(final int leftCount) {
        final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(mParentActivity, 7);
        sweetAlertDialog.show();
        // The text is set after show(), and the title is cleared so only the sub-content line
        // appears.
        sweetAlertDialog.setTitleText(null);
        sweetAlertDialog.setSubContentText(getString(R.string.only_finish_all_task_you_can_punch_card, leftCount));
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                sweetAlertDialog.dismissWithAnimation();
            }
        }, 1000);
    }


    /**
     * Applies the text, background and text color resources in one call so the four status cases
     * stay uniform.
     */
    private void refreshPunchButtonUI(Button button, int resid, int colorResid, int textResId) {
        button.setText(mResources.getString(textResId));
        button.setBackgroundDrawable(mResources.getDrawable(resid));
        button.setTextColor(mResources.getColor(colorResid));
    }

    @Override
    protected void updateAdapterList(LittlePlanAdapter adapter, List<DisplayListItem> contentList) {
        LittlePlanAddListItem littlePlanAddListItem = new LittlePlanAddListItem();
        contentList.add(littlePlanAddListItem);
        adapter.setData(contentList);
    }

    @Override
    protected void onRefresh() {

    }

    @Override
    protected void onLoadMore() {

    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.fragment_litter_plan;
    }

    @Override
    protected void initExtraData() {

    }

    @Override
    protected String getPageTag() {
        return TAG;
    }

    /**
     * Cancelling the progress task in onStop ties its lifetime to the visible fragment.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (mProgressTask != null) {
            mProgressTask.cancel(true);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object object = parent.getItemAtPosition(position);

        if (object instanceof LittlePlanListItem) {
            MobclickAgent.onEvent(mApplicationContext, "clickLittlePlanTaskItem");
            LittlePlanListItem littlePlanListItem = (LittlePlanListItem) object;
            TaskDetailActivity.actionStart(mParentActivity, littlePlanListItem.getDisplayItemTag(),
                    littlePlanListItem.getType());
        } else if (object instanceof LittlePlanDailyReadListItem) {
            MobclickAgent.onEvent(mApplicationContext, "dailyReadItem");
            LittlePlanDailyReadListItem littlePlanDailyReadListItem
                    = ((LittlePlanDailyReadListItem) object);
            LittlePlan contentData = littlePlanDailyReadListItem.getContentData();
            String url = contentData.getUrl();
            String articleId = contentData.getArticleId();
            DailyReadActivity.actionStart(mParentActivity, url, articleId);
        } else if (object instanceof LittlePlanSummaryListItem) {
            LittlePlanSummaryListItem littlePlanSummaryListItem
                    = ((LittlePlanSummaryListItem) object);
            LittlePlan littlePlan = littlePlanSummaryListItem.getContentData();
            String type = littlePlan.getType();
            // Any summary type other than todaySummary goes to the week summary screen.
            if ("todaySummary".equals(type)) {
                MobclickAgent.onEvent(mApplicationContext, "todaySummaryItem");
                TodaySummaryActivity.actionStart(mParentActivity, littlePlan.getId());
            } else {
                MobclickAgent.onEvent(mApplicationContext, "weekSummaryItem");
                WeekSummaryActivity.actionStart(mParentActivity, littlePlan.getId());
            }
        } else if (object instanceof LittlePlanMyGroupListItem) {
            LittlePlanMyGroupListItem littlePlanMyGroupListItem = ((LittlePlanMyGroupListItem) object);
            MobclickAgent.onEvent(mApplicationContext, "myGroupItem");
            GroupActivity.actionStart(mParentActivity, littlePlanMyGroupListItem.getContentData().getGroupId());
        } else if (object instanceof LittlePlanRecommendGroupListItem) {
            LittlePlanRecommendGroupListItem littlePlanRecommendGroupListItem = ((LittlePlanRecommendGroupListItem) object);
            GroupActivity.actionStart(mParentActivity, littlePlanRecommendGroupListItem.getContentData().getGroupId());
        }
    }

    /**
     * Invoked by EventBus on the main thread for each TaskStateChangedEvent and reloads the page,
     * so the header and list match the server after a punch.
     */
    public void onEventMainThread(TaskStateChangedEvent event) {
        loadData(true);
    }
}
