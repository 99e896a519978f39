/*
 * Shows one topic's habit check-in list for one day at a time. The previous, next and today
 * controls all route through showDate, which redraws the date bar, shows the loading dialog and
 * asks mTopicBiz for that day's records. Query results arrive on the main thread as
 * QueryRecordHabitForeEvent while the page is registered with EventBus. They go to
 * QueryResultRunnable, which reaches the adapter and reload view through the static accessors at
 * the end. Saves start from the adapter's onSaveData callback and pass through saveRecord; their
 * result event is handled here with toasts, a token restore or finishing the page.
 */
package com.melverio.android.rourou.ui.view.topic;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.RootApp;
import com.melverio.android.rourou.biz.BizErrorInfo;
import com.melverio.android.rourou.biz.TopicBiz.QueryRecordHabitForeEvent;
import com.melverio.android.rourou.biz.TopicBiz.SaveRecordHabitForeEvent;
import com.melverio.android.rourou.biz.type.request.QueryRecordHabitRequest;
import com.melverio.android.rourou.biz.type.request.SaveRecordHabitRequest;
import com.melverio.android.rourou.biz.type.response.QueryRecordHabitResponse.Item;
import com.melverio.android.rourou.exception.ParamException;
import com.melverio.android.rourou.net.NetErrorInfo;
import com.melverio.android.rourou.ui.adapter.RecordHabitAdapter;
import com.melverio.android.rourou.ui.adapter.RecordHabitAdapter.RecordHabitListener;
import com.melverio.android.rourou.ui.view.guide.RegisterActivity;
import com.melverio.android.rourou.ui.widget.ActionBarSecondary;
import com.melverio.android.rourou.ui.widget.LoadingDialog;
import com.melverio.android.rourou.ui.widget.Reload;
import com.melverio.android.rourou.ui.widget.Reload.ReloadListener;
import com.melverio.android.rourou.util.LogUtils;
import com.melverio.android.rourou.util.PreferenceUtils;
import com.melverio.android.rourou.util.TimeUtils;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import unnamed.QueryResultRunnable;
import unnamed.RetryQueryRunnable;

/**
 * 习惯打卡页面
 */
public class RecordHabitActivity extends TopicContentActivity implements View.OnClickListener,
        RecordHabitListener, ReloadListener {

    /**
     * Serves as both the log tag and the analytics page name in onPageStart and onPageEnd.
     */
    public static final String TAG = "RecordHabitActivity";

    private RelativeLayout      dateBar;
    private RelativeLayout      dateContainer;
    private RelativeLayout      dateLayout;
    private TextView            dateText;
    private TextView            todayText;
    private ImageButton         prevButton;                // 前一天
    private ImageButton         nextButton;                // 后一天

    private RecordHabitAdapter  recordAdapter;             // 习惯列表数据适配器
    private ListView            listView;                  // 习惯列表

    private Reload              reloadView;

    /**
     * Set only by initVariables and showDate. Prev/next offsets are computed from it and saves use
     * it, so a save always targets the day on screen.
     */
    private String              selectedDate;              // 当前选择的日期，格式:yyyy-MM-dd
    private String              todayDate;                 // 当前日期

    /**
     * The same list object the adapter is constructed with in initVariables.
     */
    private List<Item>          records;                   // 每天打卡习惯记录

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_habit);

        // initVariables must run before initViews, because initViews attaches recordAdapter and
        // calls showDate(todayDate), and both must already be set.
        initExtraData();
        initVariables();
        initViews();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Events are only received between onStart and onStop, so results arriving while the page
        // is stopped are not delivered here; onRestart asks again for a day still loading.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // showDate shows the dialog again and resends the query for the same selectedDate, rather
        // than moving to today.
        if (mLoadingDialog.isShowing()) {
            showDate(selectedDate);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
        // An account equal to "string_default" keeps the left button. Otherwise the button is
        // hidden only when PreferenceUtils reports mTopicId as the user's own topic.
        if ("string_default".equals(PreferenceUtils.getAccount(RootApp.getContext()))) {
            mActionBar.ibtnLeft.setVisibility(View.VISIBLE);
        } else if (PreferenceUtils.isMyTopic(RootApp.getContext(),
                mTopicId)) {
            mActionBar.ibtnLeft.setVisibility(View.GONE);
        } else {
            mActionBar.ibtnLeft.setVisibility(View.VISIBLE);
        }
        // Refreshed on every resume so today comparisons in onClick and showDate use the current
        // day. selectedDate is left alone, so the screen keeps the day it was showing.
        todayDate = TimeUtils.getCurDateText();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        // Unregistered before super.onStop, mirroring registration after super.onStart.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    protected void initVariables() {
        super.initVariables();

        todayDate = TimeUtils.getCurDateText();
        selectedDate = todayDate;
        records = new ArrayList<Item>();
        recordAdapter = new RecordHabitAdapter(RootApp.getContext(), records);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        back();
    }

    @Override
    public void onReloadClick() {
        showDate(selectedDate);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.prev_day:
                try {
                    // Moves one day back via TimeUtils.modDays with offset -1 in yyyy-MM-dd. On
                    // ParseException only a log is written and the shown day is unchanged.
                    showDate(TimeUtils.modDays(selectedDate, "yyyy-MM-dd", -1));
                } catch (ParseException e) {
                    LogUtils.e(RootApp.getContext(), TAG, "时间转换异常", e);
                }
                break;
            case R.id.next_day:
                try {
                    // Offset +1. nextButton is hidden while today is shown, so this branch is
                    // normally reached only from an earlier day.
                    showDate(TimeUtils.modDays(selectedDate, "yyyy-MM-dd", 1));
                } catch (ParseException e) {
                    LogUtils.e(RootApp.getContext(), TAG, "时间转换异常", e);
                }
                break;
            case R.id.today:
                // Skips a redundant reload and loading dialog when today is already on screen.
                if (!selectedDate.equals(todayDate)) {
                    showDate(todayDate);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onSaveData(String time, String habit) {
        // With the "string_default" account nothing is saved. The user gets a login hint and
        // RegisterActivity opens with the IS_FROM_UN_LOGIN extra set to true.
        if ("string_default".equals(PreferenceUtils.getAccount(RootApp.getContext()))) {
            mToast.setText(mResources.getString(R.string.hint_please_login));
            mToast.show();
            Intent intent = new Intent();
            intent.setClass(RecordHabitActivity.this, RegisterActivity.class);
            intent.putExtra("com.melverio.android.rourou.extra.IS_FROM_UN_LOGIN", true);
            startActivity(intent);
        } else {
            // Uses selectedDate rather than todayDate, so a check-in made while viewing an earlier
            // day is stored for that day.
            saveRecord(selectedDate, time, habit);
        }
    }

    /**
     * 初始化相关控件
     */
    private void initViews() {
        mActionBar = (ActionBarSecondary)findViewById(R.id.action_bar);
        dateBar = (RelativeLayout)findViewById(R.id.date_bar);
        dateContainer = (RelativeLayout)findViewById(R.id.date_container);
        dateLayout = (RelativeLayout)findViewById(R.id.date_layout);
        dateText = (TextView)findViewById(R.id.date);
        todayText = (TextView)findViewById(R.id.today);
        prevButton = (ImageButton)findViewById(R.id.prev_day);
        nextButton = (ImageButton)findViewById(R.id.next_day);
        mLoadingDialog = new LoadingDialog(this, mResources.getString(R.string.prompt_loading));
        reloadView = (Reload)findViewById(R.id.reload);
        listView = (ListView)findViewById(R.id.list_view);

        // Falls back to the eating-habits title when no topic title came with the extras.
        mActionBar.setTitle(TextUtils.isEmpty(mTopicTitle)
                ? RecordHabitActivity.this.getString(R.string.title_eating_habits)
                : mTopicTitle);

        mActionBar.setActionBarListener(this);
        reloadView.setReloadListener(this);

        prevButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        todayText.setOnClickListener(this);
        listView.setAdapter(recordAdapter);
        recordAdapter.setRecordHabitListener(this);

        // First load. selectedDate already equals todayDate here, so the today layout branch is
        // used.
        showDate(todayDate);
    }

    /**
     * 显示指定日期的数据
     */
    private void showDate(String date) {
        selectedDate = date;

        // Today: hide the date text and next button, centre the container and make the today label
        // white. Any other day: show both, centre dateLayout through new layout params and turn
        // the today label dark.
        if (selectedDate.equals(todayDate)) {
            dateText.setVisibility(View.GONE);
            nextButton.setVisibility(View.GONE);
            dateContainer.setGravity(Gravity.CENTER_HORIZONTAL);
            todayText.setTextColor(mResources.getColor(R.color.white));
        } else {
            dateText.setVisibility(View.VISIBLE);
            nextButton.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            dateContainer.setGravity(Gravity.NO_GRAVITY);
            dateLayout.setLayoutParams(params);
            todayText.setTextColor(mResources.getColor(R.color.ff303030));
        }

        try {
            // Dates in the current year drop the year ("MM月dd日"); other years keep it. If parsing
            // fails, dateText keeps its old text, but the query below still runs.
            if (TimeUtils.isThisYear(selectedDate, "yyyy-MM-dd")) {
                dateText.setText(TimeUtils.format(selectedDate, "yyyy-MM-dd", "MM月dd日"));
            } else {
                dateText.setText(TimeUtils.format(selectedDate, "yyyy-MM-dd", "yyyy年MM月dd日"));
            }
        } catch (ParseException e) {
            LogUtils.e(RootApp.getContext(), TAG, "时间转换异常", e);
        }

        // 加载数据
        mLoadingDialog.setMessage(mResources.getString(R.string.prompt_loading));
        // The dialog is shown and the reload view hidden before the request, so a previous
        // failure's reload button does not stay up during the new load.
        mLoadingDialog.show();
        reloadView.setVisibility(View.GONE);
        // 请求参数
        QueryRecordHabitRequest request = new QueryRecordHabitRequest();
        request.setToken(PreferenceUtils.getToken(RootApp.getContext()));
        request.setDate(selectedDate);
        try {
            mTopicBiz.queryRecordHabit(request);
        } catch (ParamException e) {
            LogUtils.e(this, TAG, e.getMessage(), e);
            // When the request is rejected with ParamException, a retry is posted 200 ms later via
            // RetryQueryRunnable. The loading dialog stays visible meanwhile.
            mHandler.postDelayed(new RetryQueryRunnable(this), 200);
        }
    }


    private void saveRecord(String date, String time, String habit) {
        SaveRecordHabitRequest request = new SaveRecordHabitRequest();
        request.setToken(PreferenceUtils.getToken(RootApp.getContext()));
        request.setDate(date);
        request.setType(time);
        request.setValue(habit);
        try {
            mTopicBiz.saveRecordHabit(request);
        } catch (ParamException e) {
            // A rejected save request is only logged: no toast and no retry.
            LogUtils.e(this, TAG, e.getMessage(), e);
        }
    }

    /**
     * 处理查询习惯事件
     */
    public void onEventMainThread(QueryRecordHabitForeEvent event) {
        // Result handling is deferred by 200 ms to QueryResultRunnable instead of running inline
        // in the event callback.
        mHandler.postDelayed(new QueryResultRunnable(this, event), 200);
    }

    /**
     * 处理保存习惯事件
     */
    public void onEventMainThread(SaveRecordHabitForeEvent event) {
        // A successful save produces no reaction here. For failures a network error takes
        // precedence over a business error; if both are null, nothing is shown.
        if (!event.isSuccess()) {
            NetErrorInfo netError = event.getNetError();
            BizErrorInfo bizError = event.getBizError();
            if (!(netError == null)) {
                // 网络异常
                mToast.setText(netError.getMessage());
                mToast.show();
            } else if (!(bizError == null)) {
                int code = bizError.getCode();
                // Code 6: the failed request's fields are packed in saveRecord's parameter order
                // (date, time, habit) and passed with the name "saveRecord" to restoreToken. Keep
                // the array in step if saveRecord's signature changes.
                if (code == 6) {
                    // token失效,重新登录
                    SaveRecordHabitRequest request = (SaveRecordHabitRequest)event.getRequest();
                    Object[] params = new Object[] {
                            request.getDate(), request.getType(), request.getValue()
                    };
                    restoreToken(this, "saveRecord", params);
                    mToast.setText(mResources.getString(R.string.error_disconnected_relogin));
                    mToast.show();
                } else if (code == 10008) {
                    // 主题已被删除
                    mToast.setText(mResources.getString(R.string.error_girl_deleted_topic));
                    mToast.show();
                    // Code 10008: the page is closed after the toast, since the topic it shows no
                    // longer exists.
                    finish();
                } else {
                    // 业务异常
                    mToast.setText(bizError.getMessage());
                    mToast.show();
                }
            }
        }
    }

    // Accessors for the unnamed package (the query result and retry runnables)
    public static RecordHabitAdapter getRecordAdapter(RecordHabitActivity activity) {
        return activity.recordAdapter;
    }

    /**
     * Static and taking the activity explicitly, like getRecordAdapter, so the runnables can reach
     * the private views through the activity reference they hold.
     */
    public static Reload getReloadView(RecordHabitActivity activity) {
        return activity.reloadView;
    }
}
