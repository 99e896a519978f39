/*
 * Shows one task for recording body girth measurements. It fetches the task detail and its
 * measurement history, lets the user pick one of six girth kinds in a cover flow, plots that
 * kind's history on a line chart and records a new value through a two-wheel picker dialog.
 * initViews builds the widgets and calls loadDetailData, whose success stores the response in
 * shared fields and then refreshes the button state, introduction, picker preset and chart from
 * those fields. A cover-flow selection updates mCurrentItemPosition and, after a 200 ms debounce,
 * re-runs the same refreshes from the stored data. The record button either takes the task or
 * opens the picker; the picked value goes to the first-record or the edit request depending on
 * taskFinishLogId, and a successful submit reloads the detail.
 */
package com.melverio.android.rourou.ui.view.task;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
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
import com.melverio.android.rourou.biz.BizErrorInfo;
import com.melverio.android.rourou.biz.RequestUtil;
import com.melverio.android.rourou.biz.type.request.QueryTaskDetailRequest;
import com.melverio.android.rourou.biz.type.request.RecordDimensionRequest;
import com.melverio.android.rourou.biz.type.request.RepeatRecordDimensionRequest;
import com.melverio.android.rourou.biz.type.request.SelectTaskRequest;
import com.melverio.android.rourou.biz.type.response.BaseResponse;
import com.melverio.android.rourou.biz.type.response.SelectTaskResponse;
import com.melverio.android.rourou.biz.type.response.task.QueryRecordDimensionResponse;
import com.melverio.android.rourou.event.TaskStateChangedEvent;
import com.melverio.android.rourou.exception.ParamException;
import com.melverio.android.rourou.net.NetErrorInfo;
import com.melverio.android.rourou.net.NetResponseListener;
import com.melverio.android.rourou.ui.view.AbsBaseFragmentActivity;
import com.melverio.android.rourou.ui.view.MainActivity;
import com.melverio.android.rourou.ui.view.task.adapter.DimFancyCoverAdapter;
import com.melverio.android.rourou.ui.widget.ActionBarSecondary;
import com.melverio.android.rourou.ui.widget.CommonDialog;
import com.melverio.android.rourou.ui.widget.FancyCoverFlow;
import com.melverio.android.rourou.ui.widget.RecordDimensionButtonView;
import com.melverio.android.rourou.ui.widget.WheelView;
import com.melverio.android.rourou.util.PreferenceUtils;
import com.melverio.android.rourou.util.UilUtils;
import com.melverio.android.rourou.util.UrlUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 记录围度的页面
 */
public class RecordDimensionActivity extends AbsBaseFragmentActivity implements ActionBarSecondary.ActionBarSecondaryListener{

    /**
     * Simple class name, used both as the page tag and as the tag on every network request sent
     * from this page.
     */
    private static final String TAG = RecordDimensionActivity.class.getSimpleName();
    private ActionBarSecondary mActionBar;
    private TextView mTvDate;
    private LineChart mChart;
    private RecordDimensionButtonView mRecordView;


    /**
     * Read from the launching intent's "task_id" extra and sent with the detail, record and
     * take-task requests.
     */
    private String taskId;
    /**
     * Replaced by each detail response; while empty, a submitted value goes to the first-record
     * request, otherwise to the edit request keyed by this id.
     */
    private String taskFinishLogId;

    private CommonDialog mDialog;
    /**
     * Whole-part wheel items; the picker turns a value into an index by subtracting the first
     * item, so "72" sits at index 71.
     */
    private List<String> pointLeftList=new ArrayList<>();
    /**
     * Decimal-digit wheel items, so a digit's index equals its value.
     */
    private List<String> pointRightList=new ArrayList<>();
    private FancyCoverFlow mCoverFlowDays;
    private DimFancyCoverAdapter mCoverAdapter;
    private RelativeLayout rlytRecordDaysLayout;
    private TextView mTvCurrentDimension;
    private TextView mTvChartTitle;
    /**
     * Detail payload from the last successful load, holding the executed days, the selected flag
     * and today's finished flag read by updateRecordView; null until the first response arrives.
     */
    private QueryRecordDimensionResponse.DataEntity dataEntity;
    /**
     * Measurement history grouped by girth kind; updatePreDim and updateChart both skip history
     * while this is null.
     */
    private QueryRecordDimensionResponse.DataEntity.MeasureLogEntity measureLogEntity;
    /**
     * Introduction entries, indexed by the fixed mapping in updateIntroduction rather than by
     * cover-flow position.
     */
    private List<QueryRecordDimensionResponse.DataEntity.ContentEntity> contentEntityList;
    private TextView mTvLastDimension;
    private TextView mTvIntrodutionTitle;
    private TextView mTvIntrodutionContent;
    private ImageView mIvIntrodution;
    /**
     * Picker preset as text such as "72.5"; updatePreDim sets it to the kind's default and then to
     * the latest recorded value, and while it is still null the dialog falls back to 50.0.
     */
    private String preValue=null;
    /**
     * Text of the last plotted value for the current kind, rewritten by updateChartData and shown
     * beside the chart; "0" when nothing was plotted.
     */
    private String lastDimension="0";

    /**
     * Girth kinds numbered to match cover-flow positions; every switch here compares
     * mCurrentItemPosition with these constants, so a position outside 0 to 5 matches no case.
     */
    public static class DimensionType{
        public static final int WAIST = 0;   //腰围
        public static final int CHEST = 1;   //胸围
        public static final int HIP = 2;     //臀围
        public static final int ARM = 3;     //臂围
        public static final int THIGH = 4;   //腿围
        public static final int CRUS = 5;    //小腿围
    }

    /**
     * Preset picker value per girth kind, used by updatePreDim when the kind has no recorded
     * history.
     */
    public static class InitDimension{
        public static final int WAIST = 60;   //腰围
        public static final int CHEST = 80;   //胸围
        public static final int HIP = 60;     //臀围
        public static final int ARM = 30;     //臂围
        public static final int THIGH = 40;   //腿围
        public static final int CRUS = 30;    //小腿围
    }

    /**
     * Offset passed to both picker wheels in showWeightPointDialog.
     */
    private static final int WHEEL_VIEW_OFFSET = 2;

    /**
     * Cover-flow position of the girth kind on screen; selection writes it and every refresh
     * method reads it.
     */
    private int mCurrentItemPosition = 0;
    /**
     * A single shared instance, so scheduleRefreshSelectedDimension can remove a run that is still
     * pending before it posts a new one.
     */
    private Runnable mRefreshSelectedDimensionRunner = new RefreshSelectedDimensionRunner();
    @Override
    protected int getContentViewLayout() {
        return R.layout.activity_record_dimension;
    }

    @Override
    protected void initExtraData() {
        // Every request on this page needs the task id; an empty or absent one makes the activity
        // call finish().
        taskId = getIntent().getStringExtra("task_id");
        if (TextUtils.isEmpty(taskId)) {
            finish();
        }
    }

    @Override
    protected void initVariables() {
        // Together the two lists let the dialog express 1.0 to 150.9 in steps of 0.1.
        int i;
        //值从1~150
        for (i=1;i<=150;i++){
            pointLeftList.add(""+i);
        }
        //值从0~9
        for (i=0;i<=9;i++){
            pointRightList.add(""+i);
        }
    }

    @Override
    protected void initViews() {
        mActionBar = (ActionBarSecondary) findViewById(R.id.action_bar);
        mActionBar.setActionBarListener(this);
        mActionBar.setShowRightImg(false);
        mTvDate = (TextView) findViewById(R.id.tv_date);
        mTvCurrentDimension = (TextView) findViewById(R.id.tv_current_dimension);
        mTvChartTitle = (TextView) findViewById(R.id.tv_chart_title);
        mTvLastDimension = (TextView)findViewById(R.id.tv_last_dimension);
        mTvIntrodutionTitle = (TextView) findViewById(R.id.tv_introduction_title);
        mTvIntrodutionContent = (TextView) findViewById(R.id.tv_introduction);
        mIvIntrodution = (ImageView) findViewById(R.id.iv_introduction);
        mChart = (LineChart) findViewById(R.id.chart_weight);
        rlytRecordDaysLayout = (RelativeLayout) findViewById(R.id.rlyt_record_days);
        // The widgets must exist before loadDetailData, because its response callback writes into
        // the record button, action bar, chart and text views.
        initRecordView();
        initCoverFlowViews();

        initChart();
        loadDetailData();
    }

    @Override
    protected String getPageTag() {
        return TAG;
    }

    /**
     * Wires the cover flow that picks the girth kind; the adapter receives the highlighted
     * position later, from the refresh runnable, not here.
     */
    private void initCoverFlowViews(){
        mCoverFlowDays = (FancyCoverFlow) this.findViewById(R.id.fancy_cover_flow);
        mCoverAdapter = new DimFancyCoverAdapter(this);
        mCoverFlowDays.setAdapter(mCoverAdapter);
        // Unselected items keep full alpha but are shown at half scale and slightly desaturated,
        // with rotation turned off.
        mCoverFlowDays.setUnselectedAlpha(1.0f);
        mCoverFlowDays.setUnselectedSaturation(0.8f);
        mCoverFlowDays.setUnselectedScale(0.5f);
        mCoverFlowDays.setSpacing((int) mResources.getDimension(R.dimen.dimen_2));
        mCoverFlowDays.setMaxRotation(0);
        mCoverFlowDays.setActionDistance(Integer.MAX_VALUE);
        // Selection does not refresh at once; it stores the position and schedules a debounced
        // refresh.
        mCoverFlowDays.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                mCurrentItemPosition = position;
                scheduleRefreshSelectedDimension();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Position 0 is the waist kind, matching the initial value of mCurrentItemPosition.
        mCoverFlowDays.setSelection(0);
    }
    private void initRecordView() {
        mRecordView = (RecordDimensionButtonView) findViewById(R.id.record_view);
        // Record state is only the starting value; the detail response sets the real state through
        // updateRecordView.
        mRecordView.setCurrentState(RecordDimensionButtonView.STATE_RECORD_DIMENSION);
        mRecordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Button state chooses the action: taking the task in the get-task state,
                // otherwise opening the picker; the finished state opens the picker as well.
                switch (mRecordView.getCurrentState()) {
                    case RecordDimensionButtonView.STATE_GET_TASK:
                        takeTask();
                        break;
                    case RecordDimensionButtonView.STATE_FINISH:
                    case RecordDimensionButtonView.STATE_RECORD_DIMENSION:
                        // Picker preset is 50.0 when preValue is null or empty; otherwise preValue
                        // is split on the dot, so "72.5" gives 72 and 5 and "60" gives 60 and 0.
                        int wholePart = 50;
                        int decimalDigit = 0;
                        if(!TextUtils.isEmpty(preValue)){
                            String parts[] = preValue.split("\\.");
                            if(parts.length==2){
                                wholePart = Integer.parseInt(parts[0]);
                                decimalDigit = Integer.parseInt(parts[1]);
                            }else{
                                wholePart = Integer.parseInt(preValue);
                                decimalDigit = 0;
                            }
                        }

                        showWeightPointDialog(pointLeftList, pointRightList, wholePart, decimalDigit,"记录", new OnBtnOkClickListener() {
                            @Override
                            public void onClick(String selectText) {
                                // Whether the value is a first record or an edit depends only on
                                // taskFinishLogId, not on the button state.
                                if (TextUtils.isEmpty(taskFinishLogId)) {
                                    recordDimensionality(selectText);
                                } else {
                                    repeatRecordDimension(selectText);
                                }
                            }
                        });
                        break;
                    default:
                        // Only the three states above are handled; any other state on the button
                        // throws here.
                        throw new IllegalStateException("You transferred illegal state into this switch!");
                }
            }
        });
    }

    /**
     * Sets up the chart for horizontal scrolling through the history: no description, scaling,
     * double-tap zoom or highlighting by tap or drag, only dragging.
     */
    private void initChart() {
        mChart.setDrawGridBackground(false);
        mChart.setDescription("");
        mChart.setNoDataTextDescription("");
        mChart.setTouchEnabled(true);
        mChart.setDragEnabled(true);
        mChart.setExtraLeftOffset(10);
        mChart.setScaleEnabled(false);// 设置缩放
        mChart.setDoubleTapToZoomEnabled(false);
        // A 50 dp bottom offset leaves a band under the plot for the x-axis labels.
        mChart.setViewPortOffsets(0, 0, 0, Utils.convertDpToPixel(50));
        mChart.setHighlightPerTapEnabled(false);
        mChart.setHighlightPerDragEnabled(false);
        mChart.setOnChartGestureListener(new OnChartGestureListener() {
            @Override
            public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
            }

            @Override
            public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
                if (ChartTouchListener.ChartGesture.DRAG == lastPerformedGesture) {//当拖动时
                    mChart.getWidth();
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
        DimensionMarkerView mv = new DimensionMarkerView(this);
        mChart.setMarkerView(mv);
        //指示器
        ImageView iv = new ImageView(this);
        iv.setImageDrawable(getResources().getDrawable(R.drawable.chart_indicator));
        mChart.setIndicateView(iv);
        XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(true);
        xAxis.setDrawAxisLine(true);
        xAxis.setAxisLineColor(getResources().getColor(R.color.chart_line_color));
        // Six vertical and five horizontal grid lines, both in the chart line colour.
        xAxis.setGridLineCount(6);
        xAxis.setGridColor(getResources().getColor(R.color.chart_line_color));
        float textSize = 10;
        xAxis.setTextSize(textSize);
        // Label offset derived from the 50 dp band and the text size of 10: (50 - 10) / 2 = 20.
        xAxis.setYOffset((50 - textSize) / 2);
        xAxis.setTextColor(getResources().getColor(R.color.chart_xAxis_text_color));

        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.removeAllLimitLines(); // reset all limit lines to avoid overlapping lines
        // Space above and below the data is a percentage of the value range, so the curve is kept
        // away from the plot edges.
        leftAxis.setSpaceTop(50f);
        leftAxis.setSpaceBottom(50f);
        leftAxis.setDrawGridLines(true);
        leftAxis.setGridLineCount(5);
        leftAxis.setGridColor(getResources().getColor(R.color.chart_line_color));
        leftAxis.setDrawAxisLine(false);
        // The left axis contributes grid lines only; its axis line and labels are hidden, and the
        // right axis is disabled.
        leftAxis.setDrawLabels(false);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        leftAxis.setLabelCount(10, false);
        // Not forcing zero lets the axis range follow the data, so girths between, say, 60 and 75
        // fill the height instead of sitting far above zero.
        leftAxis.setStartAtZero(false);
        leftAxis.setDrawLimitLinesBehindData(true);
        YAxis rightAxis = mChart.getAxisRight();
        rightAxis.setEnabled(false);
    }

    /**
     * Sets preValue for the current kind in two steps: first the default from InitDimension, then
     * the value of the last history entry if the list is non-empty. Example: waist with history
     * ending in "68.5" gives "68.5"; with no measure log or an empty list it stays "60".
     */
    private void updatePreDim(){
        List<QueryRecordDimensionResponse.DataEntity.MeasureLogEntity.DimensionEntity> dimensionEntityList =null;
        switch (mCurrentItemPosition){
            case DimensionType.WAIST:
                if(measureLogEntity != null) {
                    dimensionEntityList = measureLogEntity.getWaist();
                }
                preValue = String.valueOf(InitDimension.WAIST);
                break;
            case DimensionType.CHEST:
                if(measureLogEntity != null) {
                    dimensionEntityList = measureLogEntity.getChest();
                }
                preValue = String.valueOf(InitDimension.CHEST);
                break;
            case DimensionType.HIP:
                if(measureLogEntity != null) {
                    dimensionEntityList = measureLogEntity.getHip();
                }
                preValue = String.valueOf(InitDimension.HIP);
                break;
            case DimensionType.ARM:
                if(measureLogEntity != null) {
                    dimensionEntityList = measureLogEntity.getArm();
                }
                preValue = String.valueOf(InitDimension.ARM);
                break;
            case DimensionType.THIGH:
                if(measureLogEntity != null) {
                        dimensionEntityList = measureLogEntity.getThigh();
                }
                preValue = String.valueOf(InitDimension.THIGH);
                break;
            case DimensionType.CRUS:
                if(measureLogEntity != null) {
                    dimensionEntityList = measureLogEntity.getCrus();
                }
                preValue = String.valueOf(InitDimension.CRUS);
                break;
        }
        if(dimensionEntityList != null && dimensionEntityList.size()>0) {
            // The last element is used as the latest record; updateChartData reads the list in the
            // same order, checking only its last entry against today.
            preValue = dimensionEntityList.get(dimensionEntityList.size() - 1).getValue();
        }

    }

    /**
     * Receives the picked value as "whole.digit" text when OK is pressed.
     */
    public interface OnBtnOkClickListener {
        public void onClick(String selectText);
    }

    /**
     * Builds and shows the two-wheel picker. Values become wheel indexes by subtracting each
     * list's first item and clamping at zero from below: 72 with a left list starting at "1"
     * selects index 71, while 0 would give -1 and is clamped to 0. OK passes the result to the
     * listener and dismisses; Cancel only dismisses.
     */
    private void showWeightPointDialog(List<String> left,List<String> right,int wholePart,int decimalDigit,String dialogTitle,final OnBtnOkClickListener listener) {
        View pointDialog  = LayoutInflater.from(this).inflate(R.layout.dialog_wheel_view_point, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(pointDialog);
        final WheelView wvLeft = (WheelView) pointDialog.findViewById(R.id.wheel_view_one);
        final WheelView wvRight = (WheelView) pointDialog.findViewById(R.id.wheel_view_two);
        Button btnOk = (Button) pointDialog.findViewById(R.id.dialog_ok);
        Button btnCancel = (Button) pointDialog.findViewById(R.id.dialog_cancel);
        TextView tvTitle = (TextView) pointDialog.findViewById(R.id.dialog_title);
        // The dialog is created before the button listeners are attached, so both can dismiss this
        // same instance.
        final AlertDialog dialog = builder.create();
        wvLeft.setOffset(WHEEL_VIEW_OFFSET);
        wvRight.setOffset(WHEEL_VIEW_OFFSET);
        wvLeft.setItems(left);
        wvRight.setItems(right);
        wholePart = wholePart - Integer.parseInt(left.get(0)) <0 ? 0 :wholePart - Integer.parseInt(left.get(0));
        decimalDigit = decimalDigit -  Integer.parseInt(right.get(0)) <0 ? 0 : decimalDigit -  Integer.parseInt(right.get(0));
        wvLeft.setSeletion(wholePart);
        wvRight.setSeletion(decimalDigit);
        tvTitle.setText(dialogTitle);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Wheels on "72" and "5" produce "72.5"; the digit wheel always adds one
                    // decimal, so a whole value is sent as, for example, "60.0".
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
     * 请求任务详细信息
     */
    private void loadDetailData() {
        // Called on page start and again after each successful record or edit; the shared fields
        // and views are replaced with the fresh server data each time.
        QueryTaskDetailRequest taskDetailRequest = new QueryTaskDetailRequest();
        taskDetailRequest.setTag(TAG);
        taskDetailRequest.setUrl("https://api.app-server.example/task/measureTaskDetail");
        taskDetailRequest.setToken(PreferenceUtils.getToken(mApplicationContext));
        taskDetailRequest.setTaskId(taskId);
        try {
            RequestUtil.getInstance().queryPageInfo(taskDetailRequest, QueryRecordDimensionResponse.class, new NetResponseListener<QueryRecordDimensionResponse>() {
                @Override
                public void onResponseSuccess(QueryRecordDimensionResponse response) {
                    // A response without data changes nothing, and the page keeps the previous
                    // fields and views.
                    if (response.getData() != null) {
                        dataEntity = response.getData();
                        measureLogEntity = response.getData().getMeasureLog();
                        contentEntityList = response.getData().getContentEntityList();
                        taskFinishLogId = response.getData().getTaskFinishLogId();
                        mActionBar.setTitle(response.getData().getName());
                        // All four fields are assigned before any refresh runs, because each
                        // refresh reads those fields rather than the response.
                        updateRecordView();
                        updateIntroduction();
                        updatePreDim();
                        updateChart();
                        }
                    }

                @Override
                public boolean onResponseFailed(BizErrorInfo bizErrorInfo) {
                    // Business failures and network errors get no handling here; the page stays as
                    // it was.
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
            // A ParamException is only printed, and the page keeps its current state.
            e.printStackTrace();
        }
    }
    /**
     * 记录围度
     */
    private void recordDimensionality(String dimension) {
        // Sends the first value: only the field matching the current kind is set, so position 2
        // fills hip. Success reloads the detail and posts TaskStateChangedEvent on the default
        // EventBus so subscribers elsewhere can react to the changed task state.
        RecordDimensionRequest request = new RecordDimensionRequest();
        request.setTaskId(taskId);
        request.setUrl("https://api.app-server.example/task/accomplishMeasureTask");
        request.setTag(TAG);
        // A position outside 0 to 5 sets no measurement field.
        switch (mCurrentItemPosition){
            case DimensionType.WAIST:
                request.setWaist(dimension);
                break;
            case DimensionType.CHEST:
                request.setChest(dimension);
                break;
            case DimensionType.HIP:
                request.setHip(dimension);
                break;
            case DimensionType.ARM:
                request.setArm(dimension);
                break;
            case DimensionType.THIGH:
                request.setThigh(dimension);
                break;
            case DimensionType.CRUS:
                request.setCrus(dimension);
                break;
            default:
                break;
        }
        request.setToken(PreferenceUtils.getToken(this));
        try {
            RequestUtil.getInstance().queryPageInfo(request, BaseResponse.class, new NetResponseListener<BaseResponse>() {
                @Override
                public void onResponseSuccess(BaseResponse response) {
                    // Reloading rebuilds button state, history and chart from the server instead
                    // of patching the local data.
                    loadDetailData();
                    EventBus.getDefault().post(new TaskStateChangedEvent());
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
     * 重复记录围度
     */
    private void repeatRecordDimension(String dimension) {
        // Edits the existing record identified by taskFinishLogId instead of the task id, using
        // the same per-kind field choice. Success only reloads the detail; unlike the first
        // record, no TaskStateChangedEvent is posted.
        RepeatRecordDimensionRequest request = new RepeatRecordDimensionRequest();
        request.setTaskFinishLogId(taskFinishLogId);
        request.setUrl("https://api.app-server.example/task/editMeasure");
        request.setTag(TAG);
        switch (mCurrentItemPosition){
            case DimensionType.WAIST:
                request.setWaist(dimension);
                break;
            case DimensionType.CHEST:
                request.setChest(dimension);
                break;
            case DimensionType.HIP:
                request.setHip(dimension);
                break;
            case DimensionType.ARM:
                request.setArm(dimension);
                break;
            case DimensionType.THIGH:
                request.setThigh(dimension);
                break;
            case DimensionType.CRUS:
                request.setCrus(dimension);
                break;
            default:
                break;
        }
        request.setToken(PreferenceUtils.getToken(this));
        try {
            RequestUtil.getInstance().queryPageInfo(request, BaseResponse.class, new NetResponseListener<BaseResponse>() {
                @Override
                public void onResponseSuccess(BaseResponse response) {
                    loadDetailData();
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
     * Fills the introduction title, suggestion text and image for the current kind. Content
     * indexes follow their own order: chest 0, waist 1, hip 2, thigh 3, crus 4, arm 5. Nothing
     * happens while contentEntityList is null.
     */
    private void updateIntroduction(){
        if(contentEntityList != null) {
            int  index = 0 ;
            switch(mCurrentItemPosition){
                case DimensionType.ARM:
                    index = 5;
                    break;
                case DimensionType.CHEST:
                    index = 0;
                    break;
                case DimensionType.CRUS:
                    index = 4;
                    break;
                case DimensionType.HIP:
                    index = 2;
                    break;
                case DimensionType.THIGH:
                    index = 3;
                    break;
                case DimensionType.WAIST:
                    index = 1;
                    break;
                default:
                    break;
            }
            // The mapped index is checked, not the position. For example, ARM is
            // position 3 but reads index 5.
            if (index >= contentEntityList.size()) {
                return;
            }
            QueryRecordDimensionResponse.DataEntity.ContentEntity entity = contentEntityList.get(index);
            mTvIntrodutionTitle.setText(entity.getTitle());
            mTvIntrodutionContent.setText(entity.getSuggestActions());
            // The image URL is built from the entry's image field, and the same default drawable
            // is passed twice to the display options.
            ImageLoader.getInstance().displayImage(UrlUtils.getImageUrl(entity.getSuggestImage()), mIvIntrodution, UilUtils.genDisplayImagesOptions(R.drawable.bg_default_carousel, R.drawable.bg_default_carousel));
        }
    }
    /**
     * Refreshes the page for the current kind from stored data, without a new request: adapter
     * highlight, picker preset, chart and introduction.
     */
    private class RefreshSelectedDimensionRunner implements Runnable {
        @Override
        public void run() {
            // The adapter gets the position before notifyDataSetChanged, so the redraw uses it.
            mCoverAdapter.setCurrentPosition(mCurrentItemPosition);
            mCoverAdapter.notifyDataSetChanged();
            updatePreDim();
            updateChart();
            updateIntroduction();
        }
    }

    /**
     * Sets the executed-days text and the button state. When selected is 0, the days row and the
     * right action-bar image are hidden and the button offers to take the task; otherwise
     * currentFinished 0 means record and any other value means finished. dataEntity must be
     * non-null, and it is only called after the response has set it.
     */
    private void updateRecordView() {
        String timesResource = mResources.getString(R.string.record_times);
        String times = String.format(timesResource, dataEntity.getExecutedDays());
        mTvDate.setText(times);
        if (dataEntity.getSelected() == 0) {//不用领取任务
            rlytRecordDaysLayout.setVisibility(View.GONE);
            mRecordView.setCurrentState(RecordDimensionButtonView.STATE_GET_TASK);
            mActionBar.setShowRightImg(false);
        } else {
            rlytRecordDaysLayout.setVisibility(View.VISIBLE);
            mActionBar.setShowRightImg(true);
            if (dataEntity.getCurrentFinished() == 0) {//今日未完成
                mRecordView.setCurrentState(RecordDimensionButtonView.STATE_RECORD_DIMENSION);
            } else {//今日已完成
                mRecordView.setCurrentState(RecordDimensionButtonView.STATE_FINISH);
            }
        }
    }

    /**
     * Debounce: each selection cancels the pending refresh and posts a new one 200 ms later, so
     * swiping across several kinds refreshes once, for the last kind; mHandler is inherited from
     * the base activity.
     */
    private void scheduleRefreshSelectedDimension() {
        mHandler.removeCallbacks(mRefreshSelectedDimensionRunner);
        //延迟刷新当前选中围度的数据
        mHandler.postDelayed(mRefreshSelectedDimensionRunner, 200);
    }

    /**
     * Sets the chart title and label for the current kind and plots its history when dataEntity
     * and measureLogEntity are both present.
     */
    private void updateChart() {
        switch (mCurrentItemPosition){
            case DimensionType.WAIST:
                mTvChartTitle.setText(R.string.waist_curve);
                mTvCurrentDimension.setText(R.string.current_waist_dimension);
                if(dataEntity != null && measureLogEntity != null) {
                    List<QueryRecordDimensionResponse.DataEntity.MeasureLogEntity.DimensionEntity> list = dataEntity.getMeasureLog().getWaist();
                    updateChartData(list);
                }
                // Read after updateChartData, so it reflects the list that was just plotted.
                mTvLastDimension.setText(lastDimension);
                break;
            case DimensionType.CHEST:
                mTvChartTitle.setText(R.string.chest_curve);
                mTvCurrentDimension.setText(R.string.current_chest_dimension);
                if(dataEntity != null && measureLogEntity != null) {
                    List<QueryRecordDimensionResponse.DataEntity.MeasureLogEntity.DimensionEntity> list = dataEntity.getMeasureLog().getChest();
                    updateChartData(list);
                }
                mTvLastDimension.setText(lastDimension);
                break;
            case DimensionType.HIP:
                mTvChartTitle.setText(R.string.hip_curve);
                mTvCurrentDimension.setText(R.string.current_hip_dimension);
                if(dataEntity != null && measureLogEntity != null) {
                    List<QueryRecordDimensionResponse.DataEntity.MeasureLogEntity.DimensionEntity> list = dataEntity.getMeasureLog().getHip();
                    updateChartData(list);
                }
                mTvLastDimension.setText(lastDimension);
                break;
            case DimensionType.ARM:
                mTvChartTitle.setText(R.string.arm_curve);
                mTvCurrentDimension.setText(R.string.current_arm_dimension);
                if(dataEntity != null && measureLogEntity != null) {
                    List<QueryRecordDimensionResponse.DataEntity.MeasureLogEntity.DimensionEntity> list = dataEntity.getMeasureLog().getArm();
                    updateChartData(list);
                }
                mTvLastDimension.setText(lastDimension);
                break;
            case DimensionType.THIGH:
                mTvChartTitle.setText(R.string.thigh_curve);
                mTvCurrentDimension.setText(R.string.current_thigh_dimension);
                if(dataEntity != null && measureLogEntity != null) {
                    List<QueryRecordDimensionResponse.DataEntity.MeasureLogEntity.DimensionEntity> list = dataEntity.getMeasureLog().getThigh();
                    updateChartData(list);
                }
                mTvLastDimension.setText(lastDimension);
                break;
            case DimensionType.CRUS:
                mTvChartTitle.setText(R.string.crus_curve);
                mTvCurrentDimension.setText(R.string.current_crus_dimension);
                if(dataEntity != null && measureLogEntity != null) {
                    List<QueryRecordDimensionResponse.DataEntity.MeasureLogEntity.DimensionEntity> list = dataEntity.getMeasureLog().getCrus();
                    updateChartData(list);
                }
                mTvLastDimension.setText(lastDimension);
                break;
        }
    }

    /**
     * Builds the line data for one kind's history. The x labels get three blank slots on each
     * side, and entry i sits at x = i + 3, so four records give ten labels with points at 3 to 6.
     * A null list is treated as empty.
     */
    private void updateChartData(List<QueryRecordDimensionResponse.DataEntity.MeasureLogEntity.DimensionEntity> dimensionEntityList) {
        if(dimensionEntityList == null){
            dimensionEntityList = new ArrayList<>();
        }
        ArrayList<String> xVals = new ArrayList<String>();
        xVals.add("");
        xVals.add("");
        xVals.add("");
        int i;
        for (i = 0; i < dimensionEntityList.size(); i ++) {
            // Only the last entry can be labelled "今日", when its timestamp falls on the current
            // day; the other entries use the MM.dd form.
            if (i == dimensionEntityList.size() -1) {
                if (checkIsToday(dimensionEntityList.get(i).getCreateTime())) {
                    xVals.add("今日");
                }else {
                    xVals.add(formatDate(dimensionEntityList.get(i).getCreateTime()));
                }
            }else{
                xVals.add(formatDate(dimensionEntityList.get(i).getCreateTime()));
            }
        }
        xVals.add("");
        xVals.add("");
        xVals.add("");

        ArrayList<Entry> yVals = new ArrayList<Entry>();
        for (i = 0; i < dimensionEntityList.size(); i++) {
            // Values "0" and the text "null" are left off the line but keep their date label and x
            // slot, so later points keep their positions.
            if("0".equals(dimensionEntityList.get(i).getValue()) || "null".equals(dimensionEntityList.get(i).getValue())){
            }else {
                yVals.add(new Entry(Float.parseFloat(dimensionEntityList.get(i).getValue()), i + 3));
            }
        }

        if(yVals.size()>0){
            // Taken from the last plotted entry and printed as a float, so "68.5" stays "68.5"
            // while "60" becomes "60.0"; with nothing plotted it resets to "0".
            lastDimension=String.valueOf(yVals.get(yVals.size()-1).getVal());
        }else{
            lastDimension="0";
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
        set1.setFillAlpha(255);
        set1.setDrawFilled(true);
        set1.setFillAlpha(100);
        set1.setDrawCubic(true);
        // Cubic drawing with an intensity of 0.1 smooths the line between points.
        set1.setCubicIntensity(0.1f);// 设置曲线的平滑度，数值越大越平滑。 0~1
        LineData data = new LineData(xVals, set1);
        mChart.setData(data);
        mChart.getLegend().setEnabled(false);
        // Scrolls to x = size + 2, the slot of the last record (size - 1 + 3), and limits the
        // window to six x units, so the latest points come into view.
        mChart.moveViewToX(dimensionEntityList.size() + 2);
        mChart.setVisibleXRangeMaximum(6);
    }

    /**
     * Takes a timestamp in seconds, hence the multiplication by 1000, and compares year and day of
     * year in the device's default time zone.
     */
    private boolean checkIsToday(long timestamp) {
        Calendar now = Calendar.getInstance();
        Calendar timeToCheck = Calendar.getInstance();
        timeToCheck.setTimeInMillis(timestamp * 1000);
        return now.get(Calendar.YEAR) == timeToCheck.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == timeToCheck.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Formats a timestamp in seconds as month.day, so the fifth of March becomes "03.05"; if
     * formatting throws, the empty string is returned.
     */
    private String formatDate(long time) {
        Date date = new Date(time * 1000);
        SimpleDateFormat sdf;
        String formattedDate = "";
        try {
            sdf = new SimpleDateFormat("MM.dd");
            formattedDate = sdf.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return formattedDate;
    }

    /**
     * 立即执行
     */
    private void takeTask() {
        // Selects the task for the user; on success it posts TaskStateChangedEvent and returns to
        // MainActivity instead of refreshing this page. The token is read through the application
        // context.
        SelectTaskRequest selectTask = new SelectTaskRequest();
        selectTask.setToken(PreferenceUtils.getToken(RootApp.getContext()));
        selectTask.setTaskId(taskId);
        selectTask.setTag(TAG);
        selectTask.setUrl("https://api.app-server.example/task/selectTask");
        try {
            RequestUtil.getInstance().queryPageInfo(selectTask, SelectTaskResponse.class, new NetResponseListener<SelectTaskResponse>() {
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
     * 回到MainActivity
     */
    private void backToMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP finishes the activities stacked above an existing MainActivity,
        // this one included, and brings that instance forward.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
    /**
     * Of the action-bar callbacks only back has behaviour, closing the page; the left image, right
     * image and right text callbacks are empty.
     */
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
    public void onBackClick(View view) {
        finish();
    }

}
