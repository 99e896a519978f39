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
import com.melverio.android.rourou.biz.type.response.TodaySummaryResponse;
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

public class TodaySummaryActivity extends AbsBaseFragmentActivity implements View.OnClickListener
{
    /**
     * Serves as both the network request tag and the page tag returned by getPageTag.
     */
    private static final String TAG = TodaySummaryActivity.class.getSimpleName();

    private DonutProgress mDtProgress;
    private TextView mTvTodayCount;
    private TextView mTvPlanCount;
    private TextView mTvOverRouRou;
    private TextView mTvTodaySummaryHint;
    private LinearLayout mLlytOverRouRou;
    private TextView mTvGetService;
    private TextView mTvGotIt;
    private Button mBtnIKnow;
    private StarsLayout mStarsLayout;

    private ProgressTask mProgressTask;

    /**
     * Assigned only in refreshUI, so it stays null until the summary response has been drawn;
     * onClick passes it to UrlJumpUtils as is.
     */
    private String mServiceUrl;//服务跳转链接

    /**
     * Task id read from the launching intent; sent with the finish request so the server knows
     * which task is being acknowledged.
     */
    private String mTaskId;

    /**
     * 启动入口
     * @param activity
     */
    public static void actionStart(Activity activity, String taskId)
    {
        Intent intent = new Intent(activity, TodaySummaryActivity.class);
        intent.putExtra("com.melverio.android.rourou.extra.TASK.ID", taskId);
        activity.startActivity(intent);
    }

    @Override
    protected int getContentViewLayout()
    {
        return R.layout.activity_today_summary;
    }

    @Override
    protected void initExtraData()
    {

    }

    @Override
    protected void initVariables()
    {
        mTaskId = getIntent().getStringExtra("com.melverio.android.rourou.extra.TASK.ID");
    }

    @Override
    protected void initViews()
    {
        mDtProgress = (DonutProgress) findViewById(R.id.cp_top_progress);
        mTvTodayCount = (TextView) findViewById(R.id.tv_today_summary_count);
        mTvPlanCount = (TextView) findViewById(R.id.tv_today_plan_count);
        mTvOverRouRou = (TextView) findViewById(R.id.tv_over_rourou);
        mStarsLayout = (StarsLayout) findViewById(R.id.llyt_stars);
        mTvTodaySummaryHint = (TextView) findViewById(R.id.tv_summary_hint);
        mLlytOverRouRou = (LinearLayout) findViewById(R.id.llyt_over_rourou);
        mTvGetService = (TextView) findViewById(R.id.tv_get_rourou_service);
        mTvGotIt = (TextView) findViewById(R.id.tv_got_it);

        mBtnIKnow = (Button) findViewById(R.id.btn_i_konw);

        mTvGetService.setOnClickListener(this);
        mTvGotIt.setOnClickListener(this);
        mBtnIKnow.setOnClickListener(this);

        // Loading starts only after every view field above is assigned, because refreshUI writes
        // into them when the response arrives.
        loadData();
    }

    private void loadData()
    {
        BaseRequest request = new BaseRequest();
        request.setToken(PreferenceUtils.getToken(mApplicationContext));
        request.setTag(TAG);
        // The token from preferences plus the TAG make up the request, and no task id is sent for
        // the summary query.
        request.setUrl("https://api.service.example/task/todaySummary");

        try
        {
            // The response is parsed into TodaySummaryResponse; only onResponseSuccess touches the
            // UI, so on failure or error the views keep their layout defaults.
            RequestUtil.getInstance().queryPageInfo(request, TodaySummaryResponse.class, new NetResponseListener<TodaySummaryResponse>()
            {
                @Override
                public void onResponseSuccess(TodaySummaryResponse todaySummaryResponse)
                {
                    refreshUI(todaySummaryResponse.getData());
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
                    // Posted from onFinally, whatever the outcome, so EventBus subscribers can
                    // react to the task state after the summary has been viewed.
                    EventBus.getDefault().post(new TaskStateChangedEvent());
                }
            });
        }
        catch (ParamException e)
        {
            // A ParamException from queryPageInfo is only printed; no request goes out and
            // refreshUI is never called.
            e.printStackTrace();
        }
    }

    private void refreshUI(TodaySummaryResponse.Data data)
    {
        mServiceUrl = data.getServiceUrl();//服务跳转链接

        //今日完成总结
        mTvTodayCount.setText(data.getActualfinished() + "");//今日任务完成总量
        mTvPlanCount.setText(String.format(mResources.getString(R.string.punch_plan), data.getShouldFinish()));
        mTvTodaySummaryHint.setText(data.getComment());
        // The "beyond others" row is revealed only once real data has arrived.
        mLlytOverRouRou.setVisibility(View.VISIBLE);
        int starCount = data.getStarLevel();
        int overRouRou = data.getBeyondPercent();
        mTvOverRouRou.setText(overRouRou + "%");
        mStarsLayout.setStar(starCount);
        mDtProgress.setMax(100);
        // Float division keeps the fraction before scaling. For example, 3 finished of 5 planned
        // gives 3 / 5.0 = 0.6, times 100 = 60, and the cast truncates, so 2 of 3 gives 66.
        int punchProgress = (int) ((data.getActualfinished() / (data.getShouldFinish() * 1.0f)) * 100);
        // A zero result, as with 0 finished, is raised to 2 so the ring still shows a small arc.
        if (punchProgress <= 0)
        {
            punchProgress = 2;
        }

        // The ProgressTask is kept in a field so onDestroy can cancel it; each update it reports
        // is written into the ring, whose max was set to 100 just above.
        mProgressTask = new ProgressTask(punchProgress, new ProgressTask.OnProgressStateListener()
        {
            @Override
            public void onProgressUpdate(int progress)
            {
                mDtProgress.setProgress(progress);
            }
        });
        mProgressTask.execute();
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
            // Both the "got it" text and the service link fall through to the same jump to the
            // server-provided service URL.
            case R.id.tv_got_it:
            case R.id.tv_get_rourou_service://服务
                UrlJumpUtils.process(mServiceUrl, this);
                break;
            case R.id.btn_i_konw://我明白了,已经知道了
                MobclickAgent.onEvent(mApplicationContext, "todaySummary_Know_Button");
                // Disabled before the request is sent, so further taps cannot submit finishSummary
                // again while it is pending.
                mBtnIKnow.setEnabled(false);
                finishTodaySummary();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        if (mProgressTask != null)
        {
            // Stops the animation started in refreshUI from driving the ring of a destroyed
            // screen; the null check covers a destroy before any data arrived.
            mProgressTask.cancel(true);
        }
    }

    /**
     * 完成今日总结
     */
    private void finishTodaySummary()
    {
        FinishSummaryRequest request = new FinishSummaryRequest();
        request.setToken(PreferenceUtils.getToken(mApplicationContext));
        request.setTag(TAG);
        // The type string tells the shared finishSummary endpoint that this is the daily summary;
        // WeekSummaryActivity sends a different type to the same URL.
        request.setType("todaySummary");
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
                    // With no payload there is no reward to show, so the screen closes at once.
                    if (data == null)
                    {
                        finish();
                        return;
                    }

                    // The dialog is shown only when the server grants experience or points;
                    // otherwise the screen closes immediately.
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
                    // Business failures and network errors both close the screen, so the user is
                    // never left on a page whose button is disabled.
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
                    EventBus.getDefault().post(new TaskStateChangedEvent());
                }
            });
        }
        catch (ParamException e)
        {
            e.printStackTrace();
        }

    }

    /**
     * 显示经验值奖励对话框
     *
     * @param data
     */
    public void showFeedbackDialog(FinishSummaryResponse.Data data)
    {
        // The dialog is shown first and its texts set afterwards. The sub-text formats
        // data.getExperience() into the experience_add string.
        final SweetAlertDialog dialog = new SweetAlertDialog(this, 6);
        dialog.show();
        dialog.setTitleText(mResources.getString(R.string.today_summary));
        dialog.setSubContentText(String.format(mResources.getString(R.string.experience_add), data.getExperience()));
        // After 2000 ms on mHandler the dialog is dismissed and the activity finished, so the
        // reward stays visible for two seconds.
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
