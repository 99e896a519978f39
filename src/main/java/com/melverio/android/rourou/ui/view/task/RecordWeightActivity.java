/*
 * Shows one timed weight-loss task and lets the user join it, record or edit today's weight, and
 * set a target weight. loadData fetches the task details by task id and fills the shared fields
 * (preWeight, preTarget, taskFinishLogId) that the click handlers read later. It also drives the
 * record button state, the target section, the encouragement text and the weight chart. A tap on
 * the record button does what its state allows: it either takes the task or opens a two-wheel
 * picker whose integer and decimal choices join into a weight string. Each successful write calls
 * loadData again, so the screen and the shared fields track the server.
 */
package com.melverio.android.rourou.ui.view.task;

import android.animation.LayoutTransition;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.utils.Utils;
import com.melverio.android.rourou.R;
import com.melverio.android.rourou.RootApp;
import com.melverio.android.rourou.biz.BaseForeEvent;
import com.melverio.android.rourou.biz.BizErrorInfo;
import com.melverio.android.rourou.biz.RequestUtil;
import com.melverio.android.rourou.biz.data.WeightLog;
import com.melverio.android.rourou.biz.type.request.GiveUpTaskRequest;
import com.melverio.android.rourou.biz.type.request.ModifyTargetWeightRequest;
import com.melverio.android.rourou.biz.type.request.QueryByTaskIdRequest;
import com.melverio.android.rourou.biz.type.request.RecordWeightRequest;
import com.melverio.android.rourou.biz.type.request.RepeatRecordWeightRequest;
import com.melverio.android.rourou.biz.type.request.SelectTaskRequest;
import com.melverio.android.rourou.biz.type.response.BaseResponse;
import com.melverio.android.rourou.biz.type.response.GiveUpTaskResponse;
import com.melverio.android.rourou.biz.type.response.SelectTaskResponse;
import com.melverio.android.rourou.biz.type.response.task.QueryRecordWeightResponse;
import com.melverio.android.rourou.biz.type.response.task.RecordWeightCompleteResponse;
import com.melverio.android.rourou.biz.type.response.task.RepeatRecordWeightCompleteResponse;
import com.melverio.android.rourou.event.TaskStateChangedEvent;
import com.melverio.android.rourou.exception.ParamException;
import com.melverio.android.rourou.net.NetErrorInfo;
import com.melverio.android.rourou.net.NetResponseListener;
import com.melverio.android.rourou.ui.view.AbsBaseFragmentActivity;
import com.melverio.android.rourou.ui.view.MainActivity;
import com.melverio.android.rourou.ui.widget.ActionBarSecondary;
import com.melverio.android.rourou.ui.widget.CommonDialog;
import com.melverio.android.rourou.ui.widget.GuidePunchDialog;
import com.melverio.android.rourou.ui.widget.RecordWeightButtonView;
import com.melverio.android.rourou.ui.widget.WheelView;
import com.melverio.android.rourou.util.DimenUtils;
import com.melverio.android.rourou.util.LogUtils;
import com.melverio.android.rourou.util.PreferenceUtils;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/***
 *
 * 限时计划 记录体重
 *
 *
 */
public class RecordWeightActivity extends AbsBaseFragmentActivity implements ActionBarSecondary.ActionBarSecondaryListener {
    public static final String TAG = RecordWeightActivity.class.getSimpleName();

    private ActionBarSecondary mActionBar;
    private TextView mTvDate;
    private LineChart mChart;
    private RecordWeightButtonView mRecordView;
    private TextView mTvEncourage;

    private String mTaskId;
    private RequestUtil requestUtil;
    /**
     * Integer part of the picker, as strings "20" through "250", which is 231 items. A value's
     * wheel index is the value minus 20.
     */
    private List<String> pointLeftList = new ArrayList<>();
    /**
     * Decimal part of the picker, as single digits "0" through "9". Each digit's index equals its
     * value.
     */
    private List<String> pointRightList = new ArrayList<>();
    private LayoutTransition mTransitioner;
    private LinearLayout llytParent;
    private LinearLayout llytTargetProcess;
    private RelativeLayout rlytRecordDaysLayout;
    private Runnable newUserHintTask;

    /**
     * Passed to setOffset on both wheels in showWeightPointDialog.
     */
    private static final int WHEEL_VIEW_OFFSET = 2;
    private CommonDialog mDialog;
    /**
     * Set by loadData from the task details. While it is empty, confirming the picker creates a
     * new record; otherwise it edits the log with this id.
     */
    private String taskFinishLogId;
    private TextView mTvSetTargetWeight;
    private boolean isActivityStopped;
    /**
     * Latest logged weight as a string, used to preselect the record picker. It stays null until a
     * load returns at least one log.
     */
    private String preWeight;
    /**
     * Target weight as String.valueOf of a float, so 65f becomes "65.0", which splits cleanly into
     * 65 and 0 for the picker.
     */
    private String preTarget;

    @Override
    protected int getContentViewLayout() {
        return R.layout.activity_record_weight;
    }

    /**
     * isActivityStopped is true between onStop and the next onStart; showFeedBackDialog checks it
     * so no dialog is shown while the activity is stopped.
     */
    @Override
    protected void onStart() {
        super.onStart();
        isActivityStopped = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        isActivityStopped = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Subscribes this activity so onEventMainThread receives BaseForeEvent posts. onDestroy
        // unregisters it.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);


    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        // Cancels the delayed new-user hint that loadData's onFinally may have posted, so it
        // cannot run after the activity is gone.
        mHandler.removeCallbacks(newUserHintTask);
    }

    @Override
    protected void initExtraData() {
        // The key must match the one actionStart uses. A missing extra leaves mTaskId null for
        // every request.
        mTaskId = getIntent().getStringExtra("task_id");
    }

    @Override
    protected void initVariables() {
        mTransitioner = new LayoutTransition();
        requestUtil = RequestUtil.getInstance();

        // The range starts at 20 because showWeightPointDialog maps a value to an index by
        // subtracting the first item. For example, 63 becomes index 43.
        for (int i = 20; i <= 250; i++) {
            pointLeftList.add("" + i);
        }
        for (int i = 0; i <= 9; i++) {
            pointRightList.add("" + i);
        }
    }

    /**
     * Entry point for opening this screen. The task id travels under "task_id", which
     * initExtraData reads back.
     */
    public static void actionStart(Activity activity, String taskId) {
        Intent intent = new Intent(activity, RecordWeightActivity.class);
        intent.putExtra("task_id", taskId);
        activity.startActivity(intent);
    }

    @Override
    protected void initViews() {
        mActionBar = (ActionBarSecondary) findViewById(R.id.action_bar);
        mActionBar.setActionBarListener(this);
        mActionBar.setShowRightImg(false);
        mTvDate = (TextView) findViewById(R.id.tv_date);
        rlytRecordDaysLayout = (RelativeLayout) findViewById(R.id.rlyt_record_days);
        llytTargetProcess = (LinearLayout) findViewById(R.id.llyt_target_process);
        llytParent = (LinearLayout) findViewById(R.id.llyt_parent);
        llytParent.setLayoutTransition(mTransitioner);
        mRecordView = (RecordWeightButtonView) findViewById(R.id.record_view);
        // Placeholder state until loadData's updateRecordView sets the state the server reports.
        mRecordView.setCurrentState(RecordWeightButtonView.STATE_RECORD_WEIGHT);
        mRecordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's current state, set by updateRecordView, decides which flow a tap
                // starts.
                switch (mRecordView.getCurrentState()) {
                    case RecordWeightButtonView.STATE_GET_TASK: // 尚未接取任务
                        takeTask();
                        break;
                    case RecordWeightButtonView.STATE_FINISH: // 今日已记录
                    case RecordWeightButtonView.STATE_RECORD_WEIGHT: // 今日尚未记录
                        // Picker defaults are 50.0 when there is no usable earlier weight.
                        int integer = 50;
                        int dec = 0;
                        if(!TextUtils.isEmpty(preWeight)) {
                            // split takes a regex, so the dot is escaped. For example, "63.4"
                            // gives parts 63 and 4. A value with no dot keeps the 50.0 default.
                            String parts[] = preWeight.split("\\.");
                            if(parts.length == 2) {
                                integer = Integer.parseInt(parts[0]);
                                dec = Integer.parseInt(parts[1]);
                            }
                        }
                        // Values under 20 would fall below the first wheel item, so the picker
                        // falls back to 50 instead.
                        if (integer < 20) {
                            integer = 50;
                        }
                        showWeightPointDialog(pointLeftList, pointRightList, integer, dec, "记录体重", new OnBtnOkClickListener() {
                            @Override
                            public void onClick(String selectText) {
                                // With no log id yet, today's weight is recorded for the first
                                // time. Otherwise the existing log is edited.
                                if (TextUtils.isEmpty(taskFinishLogId)) {
                                    // selectText has the form "integer.digit", for example "63.4",
                                    // so parseFloat gives 63.4f.
                                    recordWeight(Float.parseFloat(selectText));
                                } else {
                                    repeatRecordWeight(Float.parseFloat(selectText));
                                }
                            }
                        });
                        break;

                    default:
                        throw new IllegalStateException("You transferred illegal state into this switch!");
                }
            }
        });
        mTvEncourage = (TextView) findViewById(R.id.tv_encourage);
        mTvSetTargetWeight = (TextView) findViewById(R.id.tv_set_target_weight);
        mTvSetTargetWeight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same preselection as the record flow, seeded from preTarget. There is no
                // below-20 reset here, but showWeightPointDialog clamps a negative index to 0.
                int integer = 50;
                int dec = 0;
                if(!TextUtils.isEmpty(preTarget)) {
                    String parts[] = preTarget.split("\\.");
                    if(parts.length == 2) {
                        integer = Integer.parseInt(parts[0]);
                        dec = Integer.parseInt(parts[1]);
                    }
                }
                showWeightPointDialog(pointLeftList, pointRightList, integer,
                        dec, "目标体重", new OnBtnOkClickListener() {
                            @Override
                            public void onClick(String selectText) {
                                // On success, setTargetWeight reloads the page, which also redraws
                                // the chart's target line.
                                setTargetWeight(Float.parseFloat(selectText));
                            }
                        });
            }
        });
        mChart = (LineChart) findViewById(R.id.chart_weight);

        loadData();

    }


    /**
     * Builds a dialog with two wheels. positionLeft and positionRight are values, not indexes, and
     * each is converted by subtracting its list's first item. OK passes the joined selection to
     * the listener and dismisses the dialog; Cancel only dismisses it. Both lists must be
     * non-empty with numeric first items, because their first elements are parsed.
     */
    private void showWeightPointDialog(List<String> listLeft, List<String> listRight, int positionLeft, int positionRight, String title, final OnBtnOkClickListener listener) {
        View pointDialog = LayoutInflater.from(this).inflate(R.layout.dialog_wheel_view_point, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(pointDialog);
        final WheelView wvLeft = ((WheelView) pointDialog.findViewById(R.id.wheel_view_one));
        final WheelView wvRight = ((WheelView) pointDialog.findViewById(R.id.wheel_view_two));
        Button btnOk = (Button) pointDialog.findViewById(R.id.dialog_ok);
        Button btnCancel = (Button) pointDialog.findViewById(R.id.dialog_cancel);
        TextView tvTitle = (TextView) pointDialog.findViewById(R.id.dialog_title);
        final AlertDialog dialog = builder.create();
        wvLeft.setOffset(WHEEL_VIEW_OFFSET);
        wvRight.setOffset(WHEEL_VIEW_OFFSET);
        wvLeft.setItems(listLeft);
        wvRight.setItems(listRight);
        // For example, value 63 with a list starting at "20" gives index 43. A value of 12 would
        // give -8, which is clamped to 0 ("20").
        int leftIndex = positionLeft - Integer.parseInt(listLeft.get(0));
        if (leftIndex < 0) {
            leftIndex = 0;
        }
        // The decimal list starts at "0", so the index equals the digit. Digit 4 selects index 4.
        int rightIndex = positionRight - Integer.parseInt(listRight.get(0));
        if (rightIndex < 0) {
            rightIndex = 0;
        }
        wvLeft.setSeletion(leftIndex);
        wvRight.setSeletion(rightIndex);
        tvTitle.setText(title);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Joins the two selections with a dot, for example "63" and "4" become "63.4",
                    // which the callers parse with Float.parseFloat.
                    listener.onClick(wvLeft.getSeletedItem() + "." + wvRight.getSeletedItem());
                }
                dialog.dismiss();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }



    /**
     * Callback for the picker's OK button. It receives the selected weight as an "integer.digit"
     * string.
     */
    public interface OnBtnOkClickListener {
        void onClick(String selectText);
    }

    /**
     * Requests the task details, then refreshes the shared fields and every view section from the
     * response. The record, edit and target-save flows call it again after they succeed. Any
     * exception thrown while building or sending the request is logged, and the screen keeps its
     * current content.
     */
    private void loadData() {
        try {
            final QueryByTaskIdRequest queryByTaskIdRequest = new QueryByTaskIdRequest();
            queryByTaskIdRequest.setToken(PreferenceUtils.getToken(mApplicationContext));
            queryByTaskIdRequest.setUrl("https://api.weightapp.example/task/weightTaskDetail");
            queryByTaskIdRequest.setTaskId(mTaskId);
            queryByTaskIdRequest.setTag(getPageTag());
            requestUtil.queryPageInfo(queryByTaskIdRequest, QueryRecordWeightResponse.class, new NetResponseListener<QueryRecordWeightResponse>() {
                @Override
                public void onResponseSuccess(QueryRecordWeightResponse response) {
                    // When the response has no data, nothing is updated and the views keep their
                    // previous state.
                    if (response.getData() != null) {
                        mActionBar.setTitle(response.getData().getName());
                        // Read before any click handler runs, so the target picker opens at the
                        // server's current target.
                        preTarget = String.valueOf(response.getData().getTargetWeight());
                        taskFinishLogId = response.getData().getTaskFinishLogId();
                        List<WeightLog> weightLogs = response.getData().getWeightLogs();
                        if(weightLogs != null && weightLogs.size() > 0) {
                            // The last log is taken as the newest one, the same entry setData
                            // labels "今日" when it is dated today.
                            preWeight = weightLogs.get(weightLogs.size() - 1).getWeight();
                        }
                        // Order matters: updateTargetLlyt reads the button state that
                        // updateRecordView has just set.
                        updateRecordView(response.getData());
                        updateTargetLlyt();
                        updateEncourage(getLastWeight(response.getData().getWeightLogs()), response.getData().getTargetWeight());
                        setupChart(response.getData());

                    }
                }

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
                    // Runs at the end of the request whatever its result. It skips the hint if the
                    // activity is finishing, and it only fires while the "is_new_user" preference
                    // is true.
                    if(!isFinishing() && PreferenceUtils.getBoolean(RootApp.getContext(), "is_new_user", false)) {
                        // The Runnable is kept in a field so onDestroy can remove it. It runs 1000
                        // ms after the load completes.
                        mHandler.postDelayed( newUserHintTask = new Runnable() {
                            @Override
                            public void run() {
                                showNewUserHintDialog();
                                // Clears the flag after showing the hint, so later loads do not
                                // show it again.
                                PreferenceUtils.setBoolean(RootApp.getContext(), "is_new_user", false, false);
                            }
                        }, 1000);

                    }
                }
            });
        } catch (Exception e) {
            LogUtils.e(mApplicationContext, getPageTag(), e.getMessage(), e);
        }
    }

    @Override
    protected String getPageTag() {
        return TAG;
    }

    public void onEventMainThread(BaseForeEvent event) {

    }

    /**
     * Shows the experience-gain alert only while the activity is started, as tracked by onStart
     * and onStop. The alert closes itself after 2000 ms through mHandler.
     */
    private void showFeedBackDialog(RecordWeightCompleteResponse.Data data) {

        if(!isActivityStopped) {
            final SweetAlertDialog dialog = new SweetAlertDialog(this, 6);
            dialog.show();
            dialog.setTitleText(mResources.getString(R.string.record_weight_hint));
            // The experience value from the record response is formatted into the experience_add
            // string resource.
            dialog.setSubContentText(String.format(mResources.getString(R.string.experience_add), data.getExperience()));
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dialog.dismissWithAnimation();
                }
            }, 2000);

        }


    }

    /**
     * With FLAG_ACTIVITY_CLEAR_TOP, if MainActivity is already in the back stack, the activities
     * above it, including this one, are removed.
     */
    private void backToMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }


    /**
     * The target progress section shows once the task has been taken, meaning any state other than
     * STATE_GET_TASK. It must run after updateRecordView.
     */
    private void updateTargetLlyt() {
        if (mRecordView.getCurrentState() != RecordWeightButtonView.STATE_GET_TASK) {
            llytTargetProcess.setVisibility(View.VISIBLE);
        } else {
            llytTargetProcess.setVisibility(View.GONE);
        }
    }


    /**
     * Returns the weight of the last log, or null when the list is null or empty.
     */
    private String getLastWeight(List<WeightLog> weightLogList) {
        return weightLogList == null || weightLogList.size() == 0 ? null : weightLogList.get(weightLogList.size() - 1).getWeight();
    }

    /**
     * Chooses one of three messages. A null or empty last weight asks the user to start recording.
     * A weight below the target suggests setting a new target. Otherwise the text shows the
     * remaining distance.
     */
    private void updateEncourage(String lastWeight, float targetWeight) {
        if(TextUtils.isEmpty(lastWeight)) {
            mTvEncourage.setText("尚未记录体重，\n赶快开始记录吧！");
        } else {
            // For example, a last weight of "63.4" and a target of 60 give 3.4. A difference of
            // exactly 0 falls through to the distance message.
            float difference = Float.parseFloat(lastWeight) - targetWeight;
            if(difference < 0) { // 当前体重低于目标体重
                mTvEncourage.setText("已经低于目标体重了哦，\n赶紧定制新的目标吧！");
            } else {
                String distanceTarget = String.format(mResources.getString(R.string.distance_target), difference);
                // The distance_target resource must contain a newline, since indexOf returns -1
                // otherwise and setSpan rejects a negative start.
                int fistLineEnd =  distanceTarget.indexOf("\n");
                SpannableString ss = new SpannableString(distanceTarget);
                // Everything from the first newline to the end is colored red and sized to 17dp,
                // so the line with the number stands out from the first line.
                ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.bg_red)), fistLineEnd, distanceTarget.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new AbsoluteSizeSpan(DimenUtils.dp2px(this, 17)), fistLineEnd, distanceTarget.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mTvEncourage.setText(ss);
            }
        }
    }


    /**
     * Sets the days counter and, from the selected and currentFinished flags, the button state,
     * header image, target button and shown weight.
     */
    private void updateRecordView(QueryRecordWeightResponse.Data data) {

        // 由字符串将数字替换进去
        String timesResource = mResources.getString(R.string.record_times);
        String times = String.format(timesResource, data.getExecutedDays());
        mTvDate.setText(times);

        // Selected 0 means the task has not been taken. The days row, header right image and
        // target button are hidden, and the button offers to take the task.
        if (data.getSelected() == 0) { // 尚未接取 限时计划
            rlytRecordDaysLayout.setVisibility(View.GONE);
            mRecordView.setCurrentState(RecordWeightButtonView.STATE_GET_TASK);
            mActionBar.setShowRightImg(false);
            mTvSetTargetWeight.setVisibility(View.GONE);

        } else {
            rlytRecordDaysLayout.setVisibility(View.VISIBLE);
            mActionBar.setShowRightImg(true);
            mTvSetTargetWeight.setVisibility(View.VISIBLE);
            // Taken but not recorded today means the button records. Once today's weight is
            // recorded, the button shows the last logged weight, or "0" when there are no logs.
            if (data.getCurrentFinished() == 0) {
                mRecordView.setCurrentState(RecordWeightButtonView.STATE_RECORD_WEIGHT);
            } else {
                mRecordView.setCurrentState(RecordWeightButtonView.STATE_FINISH);
                if (data.getWeightLogs().size() > 0) {
                    mRecordView.setWeight(data.getWeightLogs().get(data.getWeightLogs().size() - 1).getWeight());
                } else {
                    mRecordView.setWeight("0");
                }
            }
        }
    }



    /**
     * Sends a new weight record for mTaskId. On success it notifies other screens with
     * TaskStateChangedEvent, reloads this page, and shows the experience alert when the response
     * reports experience above 0.
     */
    private void recordWeight(float weight) {
        RecordWeightRequest request = new RecordWeightRequest();
        request.setTaskId(mTaskId);
        request.setUrl("https://api.weightapp.example/task/accomplishWeightTask");
        request.setTag(getPageTag());
        request.setWeight(weight);
        request.setToken(PreferenceUtils.getToken(this));
        try {
            requestUtil.queryPageInfo(request, RecordWeightCompleteResponse.class, new NetResponseListener<RecordWeightCompleteResponse>() {
                @Override
                public void onResponseSuccess(RecordWeightCompleteResponse response) {
                    EventBus.getDefault().post(new TaskStateChangedEvent());
                    loadData();
                    RecordWeightCompleteResponse.Data data = response.getData();
                    // The experience arrives as a string and is parsed here, so "5" shows the
                    // alert and "0" does not.
                    if (data != null && Integer.parseInt(data.getExperience()) > 0) { // 显示获得经验的提示框
                        showFeedBackDialog(data);

                    }

                }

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

    /**
     * Edits today's existing log, found by taskFinishLogId instead of task id, with the new
     * weight. On success it only reloads the page and posts no event.
     */
    private void repeatRecordWeight(float weight) {
        RepeatRecordWeightRequest request = new RepeatRecordWeightRequest();
        request.setTaskFinishLogId(taskFinishLogId);
        request.setUrl("https://api.weightapp.example/task/editWeight");
        request.setTag(getPageTag());
        request.setWeight(weight);
        request.setToken(PreferenceUtils.getToken(this));
        try {
            requestUtil.queryPageInfo(request, RepeatRecordWeightCompleteResponse.class, new NetResponseListener<RepeatRecordWeightCompleteResponse>() {
                @Override
                public void onResponseSuccess(RepeatRecordWeightCompleteResponse response) {
                    loadData();
                }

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



    /**
     * Joins the task. On success it posts TaskStateChangedEvent and returns to MainActivity
     * instead of reloading this page.
     */
    private void takeTask() {
        SelectTaskRequest selectTask = new SelectTaskRequest();
        selectTask.setToken(PreferenceUtils.getToken(RootApp.getContext()));
        selectTask.setTaskId(mTaskId);
        selectTask.setTag(getPageTag());
        selectTask.setUrl("https://api.weightapp.example/task/selectTask");
        try {
            requestUtil.queryPageInfo(selectTask, SelectTaskResponse.class, new NetResponseListener<SelectTaskResponse>() {
                @Override
                public void onResponseSuccess(SelectTaskResponse response) {
                    EventBus.getDefault().post(new TaskStateChangedEvent());
                    backToMainActivity();
                }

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

    /**
     * Leaves the task with the same request pattern as takeTask. On success it posts
     * TaskStateChangedEvent and returns to MainActivity.
     */
    private void giveUpTask() {

        GiveUpTaskRequest giveUpTaskRequest = new GiveUpTaskRequest();
        giveUpTaskRequest.setToken(PreferenceUtils.getToken(RootApp.getContext()));
        giveUpTaskRequest.setTaskId(mTaskId);
        giveUpTaskRequest.setTag(getPageTag());
        giveUpTaskRequest.setUrl("https://api.weightapp.example/task/giveUpTask");
        try {
            requestUtil.queryPageInfo(giveUpTaskRequest, GiveUpTaskResponse.class, new NetResponseListener<GiveUpTaskResponse>() {
                @Override
                public void onResponseSuccess(GiveUpTaskResponse response) {
                    EventBus.getDefault().post(new TaskStateChangedEvent());
                    backToMainActivity();
                }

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



    /**
     * Saves a new target weight. The request carries the token and weight, and on success loadData
     * refreshes the encouragement text and the chart's target line.
     */
    private void setTargetWeight(float targetWeight) {
        ModifyTargetWeightRequest request = new ModifyTargetWeightRequest();
        request.setToken(PreferenceUtils.getToken(this));
        request.setUrl("https://api.weightapp.example/task/saveTargetWeight");
        request.setTargetWeight(targetWeight);
        request.setTag(getPageTag());
        try {
            requestUtil.queryPageInfo(request, BaseResponse.class, new NetResponseListener<BaseResponse>() {
                @Override
                public void onResponseSuccess(BaseResponse response) {
                    loadData();
                }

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


    /**
     * Configures the chart on every load and then fills it through setData. Scaling and double-tap
     * zoom are off, but dragging stays on, so a history wider than the visible range is browsed by
     * dragging.
     */
    private void setupChart(QueryRecordWeightResponse.Data data) {
        mChart.setDrawGridBackground(false);
        mChart.setDescription("");
        mChart.setNoDataTextDescription("");
        // enable touch gestures
        mChart.setTouchEnabled(true);
        // enable scaling and dragging
        mChart.setDragEnabled(true);
        mChart.setExtraLeftOffset(10);
        mChart.setScaleEnabled(false);
        mChart.setDoubleTapToZoomEnabled(false);
        float bottom = Utils.convertDpToPixel(50f);
        // Leaves a 50dp band below the plot area for the x-axis labels, which are placed with
        // setYOffset further down.
        mChart.setViewPortOffsets(0f, 0f, 0f, bottom);
        mChart.setHighlightPerTapEnabled(false);
        mChart.setHighlightPerDragEnabled(false);

        mChart.setOnChartGestureListener(new OnChartGestureListener() {
            @Override
            public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
            }

            @Override
            public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
                if (ChartTouchListener.ChartGesture.DRAG == lastPerformedGesture) {
                    float chartWidth = mChart.getWidth();
                }
            }

            @Override
            public void onChartLongPressed(MotionEvent me) {
            }

            @Override
            public void onChartDoubleTapped(MotionEvent me) {
            }

            @Override
            public void onChartSingleTapped(MotionEvent me) {
            }

            @Override
            public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {
            }

            @Override
            public void onChartScale(MotionEvent me, float scaleX, float scaleY) {

            }

            @Override
            public void onChartTranslate(MotionEvent me, float dX, float dY) {

            }
        });

        // create a custom MarkerView (extend MarkerView)
        MyMarkerView mv = new MyMarkerView(this);

        // set the marker to the chart
        mChart.setMarkerView(mv);
        ImageView imageView = new ImageView(this);
        imageView.setImageDrawable(getResources().getDrawable(R.drawable.chart_indicator));
        mChart.setIndicateView(imageView);

        XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(true);
        xAxis.setDrawAxisLine(true);
        xAxis.setAxisLineColor(getResources().getColor(R.color.chart_line_color));
        xAxis.setGridLineCount(6);
        xAxis.setGridColor(getResources().getColor(R.color.chart_line_color));
        // x轴标签 与 坐标轴的距离
        float offset = 10f;
        xAxis.setTextSize(offset);
        // Centers the labels in the 50dp band: with text size 10 the offset is (50 - 10) / 2 = 20.
        xAxis.setYOffset((50f - offset) / 2);
        xAxis.setTextColor(getResources().getColor(R.color.chart_xAxis_text_color));

        // Dashed horizontal line at the target weight, labelled with its value, for example
        // "目标体重：60.0kg".
        LimitLine ll1 = new LimitLine(data.getTargetWeight(), "目标体重：" + data.getTargetWeight() + "kg");
        ll1.setTextColor(getResources().getColor(R.color.chart_limit_line_color));
        ll1.setLineColor(getResources().getColor(R.color.chart_limit_line_color));
        ll1.setLineWidth(1f);
        ll1.enableDashedLine(DimenUtils.dp2px(this, 3), DimenUtils.dp2px(this, 4), 0f);

        ll1.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
        ll1.setTextSize(10f);

        YAxis leftAxis = mChart.getAxisLeft();

        // Clears the old target line first, because setupChart runs again on each reload and would
        // otherwise stack a line per load.
        leftAxis.removeAllLimitLines();
        leftAxis.addLimitLine(ll1);
        // Adds 50% of the range above and below the data, so the curve and the target line stay
        // clear of the edges.
        leftAxis.setSpaceTop(50f);
        leftAxis.setSpaceBottom(50f);
        leftAxis.setDrawGridLines(true);
        leftAxis.setGridLineCount(5);
        leftAxis.setGridColor(getResources().getColor(R.color.chart_line_color));
        leftAxis.setDrawAxisLine(false);
        leftAxis.setDrawLabels(false);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        leftAxis.setLabelCount(10, false);
        // The y range fits the data instead of starting at 0, which keeps small weight changes
        // visible.
        leftAxis.setStartAtZero(false);
        leftAxis.setDrawLimitLinesBehindData(true);
        mChart.getAxisRight().setEnabled(false);

        setData(data.getWeightLogs());

        // Limits the view to 6 x units at a time, so older dates scroll off to the left.
        mChart.setVisibleXRangeMaximum(6);

    }


    /**
     * Builds the x labels and the points, with three empty labels before and after the dates so
     * the first and last points do not sit at the chart edges.
     */
    private void setData(List<WeightLog> weightLogs) {
        ArrayList<String> xVals = new ArrayList<String>();
        // 补位
        xVals.add("");
        xVals.add("");
        xVals.add("");
        // One label per log in list order. Only the last log can be labelled "今日", and only when
        // it falls on today; every other log shows its MM.dd date.
        for (int i = 0; i < weightLogs.size(); i++) {

            if(i == weightLogs.size() - 1) { // 最后一个日期，
                if(checkIsToday(weightLogs.get(i).getCreateTime())) {
                    xVals.add("今日");
                } else {
                    xVals.add(formatDate(weightLogs.get(i).getCreateTime()));
                }

            } else {
                xVals.add(formatDate(weightLogs.get(i).getCreateTime()));
            }
        }

        // 补位
        xVals.add("");
        xVals.add("");
        xVals.add("");
        ArrayList<Entry> yVals = new ArrayList<Entry>();
        for (int i = 0; i < weightLogs.size(); i++) {
            // Logs whose weight is the string "0" keep their date label but get no point. Each
            // point's x is i + 3 to skip the three leading blanks, so with 2 logs the labels
            // number 8 and the points sit at 3 and 4.
            if (!"0".equals(weightLogs.get(i).getWeight())) {
                yVals.add(new Entry(Float.parseFloat(weightLogs.get(i).getWeight()), i + 3));
            }
        }

        LineDataSet set1 = new LineDataSet(yVals, "DataSet 1");
        set1.setHighLightColor(Color.GREEN);
        set1.setHighlightEnabled(true);
        set1.setDrawHorizontalHighlightIndicator(false);
        set1.setDrawVerticalHighlightIndicator(false);
        set1.setColor(getResources().getColor(R.color.bg_red));
        set1.setCircleColor(getResources().getColor(R.color.bg_red));
        set1.setValueTextColor(getResources().getColor(R.color.chart_value_text_color));
        set1.setLineWidth(2f);
        set1.setCircleSize(3f);
        set1.setDrawCircleHole(false);
        set1.setValueTextSize(11f);
        set1.setFillColor(getResources().getColor(R.color.chart_fill_color));
        set1.setFillAlpha(255); // 透明度
        set1.setDrawFilled(true);
        set1.setFillAlpha(100);

        set1.setDrawCubic(true);
        set1.setCubicIntensity(0.1f);

        // The x labels and one data set together form the chart data. The legend is hidden because
        // there is only one series.
        LineData data = new LineData(xVals, set1);

        mChart.getLegend().setEnabled(false);
        mChart.setData(data);

        // 移动
        mChart.moveViewToX(weightLogs.size() + 2);

    }

    /**
     *  判断时间是否是今天
     */
    private boolean checkIsToday(long timestamp) {
        // True when the timestamp has the same year and day-of-year as now in the default
        // calendar. For example, 00:10 and 23:50 on the same date both count as today.
        Calendar now = Calendar.getInstance();
        Calendar timeToCheck = Calendar.getInstance();
        timeToCheck.setTimeInMillis(timestamp);
        return now.get(Calendar.YEAR) == timeToCheck.get(Calendar.YEAR) &&now.get(Calendar.DAY_OF_YEAR) == timeToCheck.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Formats a millisecond timestamp as month.day, so 5 March becomes "03.05". It returns an
     * empty string if formatting throws.
     */
    private String formatDate(long timeStamp) {

        Date date = new Date(timeStamp);
        String formattedDate = "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("MM.dd");
            formattedDate = sdf.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return formattedDate;
    }

    @Override
    public void onBackClick(View view) {
        // The back arrow only closes this screen. It does not return to MainActivity the way
        // takeTask and giveUpTask do.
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
     * Guide dialog for first-time users, scheduled by loadData's onFinally. Tapping outside the
     * dialog does not close it.
     */
    protected void showNewUserHintDialog() {
        final GuidePunchDialog dialog = new GuidePunchDialog(this);
        dialog.setCanceledOnTouchOutside(false);

        dialog.show();
    }

}
