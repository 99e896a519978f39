package com.melverio.android.rourou.ui.view.task;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.github.lzyzsd.circleprogress.DonutProgress;
import com.melverio.android.rourou.R;
import com.melverio.android.rourou.biz.BizErrorInfo;
import com.melverio.android.rourou.biz.RequestUtil;
import com.melverio.android.rourou.biz.type.request.BaseRequest;
import com.melverio.android.rourou.biz.type.request.FinishSummaryRequest;
import com.melverio.android.rourou.biz.type.response.FinishSummaryResponse;
import com.melverio.android.rourou.biz.type.response.WeekSummaryResponse;
import com.melverio.android.rourou.event.TaskStateChangedEvent;
import com.melverio.android.rourou.exception.ParamException;
import com.melverio.android.rourou.net.NetErrorInfo;
import com.melverio.android.rourou.net.NetResponseListener;
import com.melverio.android.rourou.ui.view.AbsBaseFragmentActivity;
import com.melverio.android.rourou.ui.widget.StarsLayout;
import com.melverio.android.rourou.util.PreferenceUtils;
import com.melverio.android.rourou.util.ProgressTask;
import com.melverio.android.rourou.util.UrlJumpUtils;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

public class WeekSummaryActivity extends AbsBaseFragmentActivity implements View.OnClickListener
{
    /**
     * Used as the tag of every request here and as the value returned by getPageTag.
     */
    private static final String TAG = WeekSummaryActivity.class.getSimpleName();

    private DonutProgress mDtLeftProgress;
    private DonutProgress mDtRightProgress;
    private TextView mTvWeekSummaryCount;
    private TextView mTvWeekPlanSummaryCount;
    private TextView mTvLastWeekLostWeight;
    private TextView mTvLastWeekPlanLostWeight;
    private TextView mTvLastWeekResult;
    private TextView mTvSuccessRate;
    private TextView mTvAverageSuccessRate;
    private StarsLayout mStarsLayout;
    private TextView mTvWeekSummaryHint;
    private LinearLayout mLlytOverRouRou;
    private TextView mTvGetService;
    private TextView mTvGotIt;
    private Button mBtnIKnow;

    /**
     * Assigned only in refreshUI, so it is null until the week summary has been drawn.
     */
    private String mServiceUrl;
    /**
     * Filled in initExtraData from the launching intent; sent with the finish request.
     */
    private String mTaskId;

    /**
     * Both animation tasks are kept in fields only so onDestroy can cancel them.
     */
    private ProgressTask mLeftProgressTask;
    private ProgressTask mRightProgressTask;

    @Override
    protected int getContentViewLayout()
    {
        return R.layout.activity_week_summary;
    }

    /**
     * 启动入口
     *
     * @param activity
     */
    public static void actionStart(Activity activity, String taskId)
    {
        // Stores the task id under the key that initExtraData reads back.
        Intent intent = new Intent(activity, WeekSummaryActivity.class);
        intent.putExtra("com.melverio.android.rourou.extra.TASK.ID", taskId);
        activity.startActivity(intent);
    }

    @Override
    protected void initExtraData()
    {
        mTaskId = getIntent().getStringExtra("com.melverio.android.rourou.extra.TASK.ID");//任务ID
    }

    @Override
    protected void initViews()
    {
        mDtLeftProgress = (DonutProgress) findViewById(R.id.cp_week_punch);
        mDtRightProgress = (DonutProgress) findViewById(R.id.cp_week_weight);
        mTvWeekSummaryCount = (TextView) findViewById(R.id.tv_week_summary_count);
        mTvWeekPlanSummaryCount = (TextView) findViewById(R.id.tv_week_plan_count);
        mTvLastWeekLostWeight = (TextView) findViewById(R.id.tv_last_week_weight);
        mTvLastWeekPlanLostWeight = (TextView) findViewById(R.id.tv_week_plan_lost_weight);
        mTvLastWeekResult = (TextView) findViewById(R.id.tv_last_week_result);

        mTvSuccessRate = (TextView) findViewById(R.id.tv_success_rate);
        mTvAverageSuccessRate = (TextView) findViewById(R.id.tv_average_success_rate);
        mStarsLayout = (StarsLayout) findViewById(R.id.llyt_stars);
        mTvWeekSummaryHint = (TextView) findViewById(R.id.tv_summary_hint);
        mLlytOverRouRou = (LinearLayout) findViewById(R.id.llyt_over_rourou);
        mTvGetService = (TextView) findViewById(R.id.tv_get_rourou_service);
        mTvGotIt = (TextView) findViewById(R.id.tv_got_it);
        mBtnIKnow = (Button) findViewById(R.id.btn_i_konw);

        mTvGetService.setOnClickListener(this);
        mTvGotIt.setOnClickListener(this);
        mBtnIKnow.setOnClickListener(this);

        // Called last so that every view field is assigned before refreshUI can write to it.
        loadData();
    }

    @Override
    protected void initVariables()
    {
    }

    private void loadData()
    {
        BaseRequest request = new BaseRequest();
        request.setToken(PreferenceUtils.getToken(mApplicationContext));
        request.setTag(TAG);
        // The request carries only the token and tag; the endpoint returns the previous week's
        // figures.
        request.setUrl("https://api.service.example/task/lastWeekSummary");

        try
        {
            RequestUtil.getInstance().queryPageInfo(request, WeekSummaryResponse.class, new NetResponseListener<WeekSummaryResponse>()
            {
                @Override
                public void onResponseSuccess(WeekSummaryResponse weekSummaryResponse)
                {
                    // Only the success path updates views; on failure or error the layout defaults
                    // remain.
                    refreshUI(weekSummaryResponse.getData());
                }

                @Override
                public boolean onResponseFailed(BizErrorInfo bizErrorInfo)
                {
                    return false;
                }

                @Override
                public boolean onResponseError(NetErrorInfo netErrorInfo)
                {
                    return false;
                }

                @Override
                public void onFinally()
                {
                }
            });
        }
        catch (ParamException e)
        {
            // A ParamException is only printed, no request is made, and refreshUI never runs.
            e.printStackTrace();
        }
    }

    private void refreshUI(WeekSummaryResponse.Data data)
    {
        mServiceUrl = data.getServiceUrl();//服务跳转链接

        //设置左边的进度条相关的任务
        mDtLeftProgress.setMax(100);
        int actualFinished = data.getActualFinished();
        int shouldFinish = data.getShouldFinish();

        // For example, 4 punches of 7 planned gives 4 / 7.0 ≈ 0.571, times 100 = 57.1, and the
        // cast truncates to 57.
        int punchProgress = (int) ((actualFinished / (shouldFinish * 1.0f)) * 100);
        // A non-positive result is raised to 2 so the ring still shows a small arc.
        if (punchProgress <= 0)
        {
            punchProgress = 2;
        }


        mLeftProgressTask = new ProgressTask(punchProgress, new ProgressTask.OnProgressStateListener()
        {
            @Override
            public void onProgressUpdate(int progress)
            {
                mDtLeftProgress.setProgress(progress);
            }
        });
        mLeftProgressTask.execute();

        //设置右边的进度条相关的任务
        mDtRightProgress.setMax(100);
        int actualReduceWeight = data.getActualReduceWeight();
        int planReduceWeight = data.getPlanReduceWeight();

        // Same formula for weight, e.g. 1 reduced of 2 planned gives 50. A weight gain makes
        // actualReduceWeight negative and the result negative.
        int weightProgress = (int) ((actualReduceWeight / (planReduceWeight * 1.0f)) * 100);

        // The ternary applies the same rule as the left ring: any value that is not above zero
        // animates to 2 instead.
        mRightProgressTask = new ProgressTask(weightProgress > 0 ? weightProgress : 2, new ProgressTask.OnProgressStateListener()
        {
            @Override
            public void onProgressUpdate(int progress)
            {
                mDtRightProgress.setProgress(progress);
            }
        });
        mRightProgressTask.execute();

        //上周完成总结
        mTvWeekSummaryCount.setText(data.getActualFinished() + "");
        mTvWeekPlanSummaryCount.setText(String.format(mResources.getString(R.string.punch_plan), data.getShouldFinish()));
        int lostWeight = data.getActualReduceWeight();
        mTvLastWeekResult.setText(lostWeight < 0 ? mResources.getString(R.string.add_weight_last_week) : mResources.getString(R.string.lost_weight_last_week));
        mTvLastWeekLostWeight.setText(Math.abs(lostWeight) + "");
        // The weight_plan string is formatted with the planned reduction, next to the actual
        // figure above.
        mTvLastWeekPlanLostWeight.setText(String.format(mResources.getString(R.string.weight_plan), data.getPlanReduceWeight()));

        mTvSuccessRate.setText(data.getReduceWeightPercent() + "%");
        // This week's rate is shown with a literal percent sign, while the average goes through
        // the average_success_rate format string.
        mTvAverageSuccessRate.setText(String.format(mResources.getString(R.string.average_success_rate), data.getAvgSuccessPercent()));

        //总结提示
        mTvWeekSummaryHint.setText(data.getComment());
        // The comment and stars row is revealed only once data has been filled in.
        mLlytOverRouRou.setVisibility(View.VISIBLE);
        mStarsLayout.setStar(data.getStarLevel());
    }

    @Override
    protected String getPageTag()
    {
        return TAG;
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            // The "got it" text falls through to the service link case, so both open mServiceUrl
            // through UrlJumpUtils.
            case R.id.tv_got_it:
            case R.id.tv_get_rourou_service:
                UrlJumpUtils.process(mServiceUrl, this);
                break;
            case R.id.btn_i_konw:
                MobclickAgent.onEvent(mApplicationContext, "weekSummary_Know_Button");
                // Disabled first so extra taps cannot submit the acknowledgement twice while the
                // request is in flight.
                mBtnIKnow.setEnabled(false);
                finishWeekSummary();
                break;
            default:
                break;
        }
    }

    /**
     * 完成周总结
     */
    private void finishWeekSummary()
    {
        FinishSummaryRequest request = new FinishSummaryRequest();
        request.setToken(PreferenceUtils.getToken(mApplicationContext));
        request.setTag(TAG);
        // This type string distinguishes the weekly acknowledgement on the finishSummary endpoint
        // shared with the daily screen.
        request.setType("weekSummary");
        request.setUrl("https://api.service.example/task/finishSummary");
        request.setTaskId(mTaskId);

        try
        {
            RequestUtil.getInstance().queryPageInfo(request, FinishSummaryResponse.class, new NetResponseListener<FinishSummaryResponse>()
            {
                @Override
                public void onResponseSuccess(FinishSummaryResponse finishSummaryResponse)
                {
                    FinishSummaryResponse.Data data = finishSummaryResponse.getData();
                    // A response without data has no reward to display, so the screen simply
                    // closes.
                    if (data == null)
                    {
                        finish();
                        return;
                    }

                    // A positive experience or point value triggers the reward dialog; otherwise
                    // the screen closes at once.
                    if (data.getExperience() > 0 || data.getPoint() > 0)
                    {
                        showFeedbackDialog(data);
                    }
                    else
                    {
                        finish();
                    }
                }

                @Override
                public boolean onResponseFailed(BizErrorInfo bizErrorInfo)
                {
                    // Failure and error both close the screen, since the button has already been
                    // disabled.
                    finish();
                    return false;
                }

                @Override
                public boolean onResponseError(NetErrorInfo netErrorInfo)
                {
                    finish();
                    return false;
                }

                @Override
                public void onFinally()
                {
                    // Posted from onFinally after the finish call resolves, so subscribers can
                    // refresh task state.
                    EventBus.getDefault().post(new TaskStateChangedEvent());
                }
            });
        }
        catch (ParamException e)
        {
            e.printStackTrace();
        }

    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Each ring's task is cancelled separately; a null means refreshUI never ran, so that task
        // was never created.
        if (mLeftProgressTask != null)
        {
            mLeftProgressTask.cancel(true);
        }

        if (mRightProgressTask != null)
        {
            mRightProgressTask.cancel(true);
        }
    }

    /**
     * 显示经验值奖励对话框
     *
     * @param data
     */
    public void showFeedbackDialog(FinishSummaryResponse.Data data)
    {
        final SweetAlertDialog dialog = new SweetAlertDialog(this, 6);
        // The dialog is shown before its texts are set; the title uses last_week_hint and the
        // sub-text formats the experience value.
        dialog.show();
        dialog.setTitleText(mResources.getString(R.string.last_week_hint));
        dialog.setSubContentText(String.format(mResources.getString(R.string.experience_add), data.getExperience()));
        // The dialog stays up for 2000 ms on mHandler, then is dismissed and the activity
        // finished.
        mHandler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                dialog.dismiss();
                finish();
            }
        }, 2000);
    }
}
