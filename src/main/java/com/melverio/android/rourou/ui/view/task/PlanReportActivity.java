/*
 * Shows the summary of a finished plan identified by a log id passed in the launching Intent.
 * initViews binds every view and then calls loadData, which sends that log id and the saved token
 * to the plan report endpoint. The success callback stores the response data in mData and calls
 * refreshUI. refreshUI fills in the text fields, starts two ProgressTask instances that feed
 * percentages into the two rings, and only then attaches the click listeners. The two buttons open
 * either the plan picker or the plan detail page and post a TaskStateChangedEvent on the default
 * EventBus.
 */
package com.melverio.android.rourou.ui.view.task;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.github.lzyzsd.circleprogress.DonutProgress;
import com.melverio.android.rourou.R;
import com.melverio.android.rourou.biz.BizErrorInfo;
import com.melverio.android.rourou.biz.RequestUtil;
import com.melverio.android.rourou.biz.type.request.PlanReportRequest;
import com.melverio.android.rourou.biz.type.response.PlanReportResponse;
import com.melverio.android.rourou.event.TaskStateChangedEvent;
import com.melverio.android.rourou.exception.ParamException;
import com.melverio.android.rourou.net.NetErrorInfo;
import com.melverio.android.rourou.net.NetResponseListener;
import com.melverio.android.rourou.ui.view.AbsBaseFragmentActivity;
import com.melverio.android.rourou.util.PreferenceUtils;
import com.melverio.android.rourou.util.ProgressTask;

import de.greenrobot.event.EventBus;

public class PlanReportActivity extends AbsBaseFragmentActivity implements View.OnClickListener {

    public static final String TAG = PlanReportActivity.class.getSimpleName();
    // 完成的计划名称
    private TextView mTvFinishPlanName;
    // 完成天数百分比圆Ring
    private DonutProgress mDpDaysProress;
    // 实际打卡天数
    private TextView mTvActualPunchDays;
    // 完成任务数量
    private TextView mTvActualPunchCounts;
    // 完成任务数量百分比圆Ring
    private DonutProgress mDpPunchCountsProress;
    // 计划打卡天数
    private TextView mTvPlanPunchDays;
    // 计划打卡总量
    private TextView mTvPlanPunchCounts;
    // 计划减重数量
    private TextView mTvPlanLoseWeight;
    // 实际体重变轻数量
    private TextView mTvActualLoseWeight;
    // 任务完成百分比提示语
    private TextView mTvPunchPercentHint;
    // 任务百分比
    private TextView mTvPunchPercent;
    // 评语
    private TextView mTvMarkContent;
    // 换个计划
    private TextView mTvChangePlan;
    // 继续使用计划
    private TextView mTvContinuePlan;
    // 实际体重变化
    private TextView mTvActual;
    // 完成日志的ID
    private String mLogId;

    /**
     * 服务器返回的数据
     */
    private PlanReportResponse.Data mData;

    /**
     * Created in refreshUI, one per ring; each passes its values back through onProgressUpdate,
     * where they are set on its ring.
     */
    private ProgressTask mDpDaysProressTask;
    private ProgressTask mDpPunchCountsProgressTask;

    @Override
    protected int getContentViewLayout() {
        return R.layout.activity_plan_report;
    }

    /**
     * Stores the log id under "log_id", the key initExtraData reads back, so the two strings must
     * stay the same.
     */
    public static void actionStart(Activity activity, String logId) {
        Intent intent = new Intent(activity, PlanReportActivity.class);
        intent.putExtra("log_id", logId);
        activity.startActivity(intent);
    }

    @Override
    protected void initExtraData() {
        mLogId = getIntent().getStringExtra("log_id");
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews() {
        mTvFinishPlanName = (TextView) findViewById(R.id.tv_complete_plan_name);
        mDpDaysProress = (DonutProgress) findViewById(R.id.dp_days_proress);
        mTvActualPunchDays = (TextView) findViewById(R.id.tv_actual_punch_days);
        mTvPlanPunchDays = (TextView) findViewById(R.id.tv_plan_punch_days);
        mDpPunchCountsProress = (DonutProgress) findViewById(R.id.dp_punch_count_progress);
        mTvActualPunchCounts = (TextView) findViewById(R.id.tv_actual_punch_counts);
        mTvPlanPunchCounts = (TextView) findViewById(R.id.tv_plan_punch_counts);
        mTvPlanLoseWeight = (TextView) findViewById(R.id.tv_plan_lose_weight);
        mTvActualLoseWeight = (TextView) findViewById(R.id.tv_actual_lose_weight);
        mTvPunchPercentHint = (TextView) findViewById(R.id.tv_punch_percent_hint);
        mTvPunchPercent = (TextView) findViewById(R.id.tv_punch_percent);
        mTvMarkContent = (TextView) findViewById(R.id.tv_mark_content);
        mTvChangePlan = (TextView) findViewById(R.id.tv_change_plan);
        mTvContinuePlan = (TextView) findViewById(R.id.tv_continue_plan);
        mTvActual = (TextView) findViewById(R.id.tv_actual);

        // loadData runs last, after every view field is assigned, because refreshUI, reached from
        // its success callback, writes to all of them.
        loadData();
    }

    private void loadData() {
        // The request carries the stored token, mLogId and this class's TAG. A ParamException
        // thrown while sending is only printed, so the screen keeps its layout defaults.
        PlanReportRequest request = new PlanReportRequest();
        request.setUrl("https://api.fitapp.example/plan/planReport");
        request.setToken(PreferenceUtils.getToken(mApplicationContext));
        request.setTag(TAG);
        request.setLogId(mLogId);

        try {
            RequestUtil.getInstance().queryPageInfo(request, PlanReportResponse.class, new NetResponseListener<PlanReportResponse>() {

                @Override
                public void onResponseSuccess(PlanReportResponse response) {
                    // Kept in mData because onClick later reads the plan id from it for the
                    // continue button.
                    mData = response.getData();
                    refreshUI();
                }

                // Both failure callbacks return false and leave the screen unchanged, and
                // onFinally does nothing.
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

                }
            });
        } catch (ParamException e) {
            e.printStackTrace();
        }

    }

    private void refreshUI() {
        // finishedTasks holds the finished task count and is shown as punch counts, while
        // finishedDays holds the finished days.
        mTvFinishPlanName.setText(String.format(mResources.getString(R.string.finish_plan), mData.getPlanName()));
        int finishedTasks = mData.getFinishedTasks();
        int finishedDays = mData.getFinishedDays();
        int planDays = mData.getPlanDays();
        int planTaskCount = mData.getPlanTasks();

        mTvActualPunchDays.setText(String.format(mResources.getString(R.string.punch_days), finishedDays));
        mTvPlanPunchDays.setText(String.format(mResources.getString(R.string.plan_punch_days), planDays));
        mTvActualPunchCounts.setText(String.format(mResources.getString(R.string.punch_counts), finishedTasks));
        mTvPlanPunchCounts.setText(String.format(mResources.getString(R.string.plan_punch_counts), planTaskCount));

        //设置两个圆环的值
        mDpDaysProress.setMax(100);
        // Days ring percentage, truncated toward zero: 7 of 30 days gives 7 / 30.0 = 0.2333, times
        // 100 = 23.33, cast to 23. Multiplying planDays by 1.0f forces float division; integer
        // division would give 0 for any partly finished plan.
        int progress = (int) ((finishedDays / (planDays * 1.0f)) * 100);
        // A zero or negative result is raised to 2 so the ring still shows a small arc. This also
        // covers 0 of 0 days, where 0 / 0.0f is NaN and the cast to int gives 0.
        if(progress <= 0)
            progress = 2;
        mDpDaysProressTask = new ProgressTask(progress, new ProgressTask.OnProgressStateListener() {
            @Override
            public void onProgressUpdate(int progress) {
                mDpDaysProress.setProgress(progress);
            }
        });
        mDpDaysProressTask.execute();

        mDpPunchCountsProress.setMax(100);

        // Same rule for the task ring: 45 of 60 tasks gives 0.75 * 100 = 75, and 0 finished tasks
        // gives 2.
        int punchProgress = (int) ((finishedTasks / (planTaskCount * 1.0f)) * 100);
        if(punchProgress <= 0)
            punchProgress = 2;

        mDpPunchCountsProgressTask = new ProgressTask(punchProgress, new ProgressTask.OnProgressStateListener() {
            @Override
            public void onProgressUpdate(int progress) {
                mDpPunchCountsProress.setProgress(progress);
            }
        });
        mDpPunchCountsProgressTask.execute();

        //设置减重数字
        mTvPlanLoseWeight.setText(getString(R.string.lose_weight_unit, mData.getPlanReduceWeigh()));

        int loseWeight = mData.getActualReduceWeight();
        // A flag of 1 shows the loss label with an "unknown" amount and ignores
        // actualReduceWeight. Otherwise the sign picks the label and the magnitude is shown: -3
        // selects actual_un_lose_weight and prints 3 through lose_weight_unit.
        if (mData.getReduceWeightUnkonw() == 1) {
            mTvActual.setText(getString(R.string.actual_lose_weight));
            mTvActualLoseWeight.setText(getString(R.string.unkonw));
        } else {
            mTvActual.setText(getString(loseWeight < 0 ? R.string.actual_un_lose_weight : R.string.actual_lose_weight));
            mTvActualLoseWeight.setText(getString(R.string.lose_weight_unit, Math.abs(loseWeight)));
        }

        mTvPunchPercentHint.setVisibility(View.VISIBLE);
        // The percentage text comes straight from the server's finishedPercent, not from the ring
        // values computed above, so the two can differ.
        mTvPunchPercent.setText(mData.getFinishedPercent() + "%");

        mTvMarkContent.setText(mData.getComment());

        // The click listeners are attached only here, after mData has been assigned, so onClick
        // can read mData.
        mTvChangePlan.setOnClickListener(this);
        mTvContinuePlan.setOnClickListener(this);

    }

    @Override
    protected String getPageTag() {
        return TAG;
    }

    @Override
    public void onClick(View v) {
        // Both buttons post TaskStateChangedEvent so EventBus subscribers can react. Only the
        // change-plan branch finishes this screen; continuing leaves it on the back stack under
        // the plan detail page.
        switch (v.getId()) {
            case R.id.tv_change_plan:
                //跳到 选择计划页面
                ChoosePlanActivity.actionStart(this);
                EventBus.getDefault().post(new TaskStateChangedEvent());
                finish();
                break;
            case R.id.tv_continue_plan:
                //再跳到 计划详情
                PlanDetailActivity.actionStart(this, mData.getPlanId());
                EventBus.getDefault().post(new TaskStateChangedEvent());
                break;
        }

    }
}
