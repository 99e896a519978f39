/*
 * A date-of-birth picker dialog with year, month and day wheels that returns the chosen date as a
 * string to a DialogDismissListener under the key given at construction. The constructor parses
 * the incoming birthday with the pattern yyyy年M月dd日 into the year, month and day fields, and
 * onCreate positions the wheels from them. updateDayWheel rebuilds the day wheel whenever the year
 * or month wheel changes and writes both wheel positions back into year and month. onClick reads
 * those fields when confirming. Confirm formats with the same pattern, so its output can be parsed
 * again by parseBirthday.
 */
package com.melverio.android.rourou.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.ui.listener.DialogDismissListener;
import com.melverio.android.rourou.util.LogUtils;
import com.melverio.android.rourou.util.TimeUtils;

import java.text.ParseException;
import java.util.Calendar;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

public class BirthdayDialog extends Dialog implements View.OnClickListener {

    public static final String TAG = "BirthdayDialog";
    private Context context;
    private Resources resources;
    private WheelView yearWheel;
    private WheelView monthWheel;
    private WheelView dayWheel;
    private Button confirmButton;
    private Button cancelButton;
    private DialogDismissListener dismissListener;
    private String key;
    private String birthday;
    /**
     * After updateDayWheel has run, year and month mirror the wheels. month is 1-based, while
     * Calendar.MONTH is 0-based.
     */
    private int year;
    /**
     * The year shown at index 0 of the year wheel; item i stands for minYear + i.
     */
    private int minYear;
    private int month;
    private int day;

    /**
     * Parsing happens here, before onCreate, so the fields are ready when initViews positions the
     * wheels.
     */
    public BirthdayDialog(Context context, String key, String birthday) {
        super(context, R.style.ThemeBodyDataDialog);
        this.context = context;
        this.resources = this.context.getResources();
        this.key = key;
        this.birthday = birthday;
        parseBirthday();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_birthday);
        initViews();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                // Confirm is acted on only once a listener is set; otherwise the tap is ignored.
                if (dismissListener != null) {
                    // Only the day is read from its wheel here. year and month already hold the
                    // wheel values written by updateDayWheel.
                    day = dayWheel.getCurrentItem() + 1;
                    Calendar calendar = Calendar.getInstance();
                    // Month is converted back to 0-based for Calendar.
                    calendar.set(year, month - 1, day);
                    birthday = TimeUtils.format(calendar.getTimeInMillis(), "yyyy年M月dd日");
                    dismissListener.onDismiss(key, birthday);
                    dismiss();
                }
                break;
            case R.id.btn_cancel:
                dismiss();
                break;
        }
    }

    private void parseBirthday() {
        try {
            long millis = TimeUtils.parseMillis(birthday, "yyyy年M月dd日");
            Calendar calendar = TimeUtils.getCalendar(millis);
            year = calendar.get(Calendar.YEAR);
            // The +1 stores the month 1-based, matching the month wheel's labels 1 to 12.
            month = calendar.get(Calendar.MONTH) + 1;
            day = calendar.get(Calendar.DAY_OF_MONTH);
        } catch (ParseException e) {
            LogUtils.e(context, TAG, "时间格式异常 : " + birthday, e);
            // 设置一个默认年龄：19, 并且设置月份和日期为1
            year = Calendar.getInstance().get(Calendar.YEAR) - 19;
            month = 1;
            day = 1;
        }
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        yearWheel = (WheelView) findViewById(R.id.year);
        monthWheel = (WheelView) findViewById(R.id.months);
        dayWheel = (WheelView) findViewById(R.id.days);
        confirmButton = (Button) findViewById(R.id.btn_confirm);
        cancelButton = (Button) findViewById(R.id.btn_cancel);

        OnWheelChangedListener wheelListener = new OnWheelChangedListener() {
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                updateDayWheel();
            }
        };

        // 年份刻度
        Calendar calendar = Calendar.getInstance();
        // With current year N, the year wheel runs from N-70 at index 0 to N-4 at index 66, which
        // is 67 items.
        int yearRangeMax = calendar.get(Calendar.YEAR) - 4;
        int yearRangeMin = calendar.get(Calendar.YEAR) - 70;
        NumericWheelAdapter yearAdapter = new NumericWheelAdapter(context, yearRangeMin, yearRangeMax);
        yearAdapter.setTextColor(resources.getColor(R.color.default_content_text_color));
        yearAdapter.setTextSize(resources.getDimensionPixelOffset(R.dimen.content_text_size));
        yearWheel.setViewAdapter(yearAdapter);
        minYear = yearRangeMin;
        // 设置一个默认年龄：19
        if (year >= yearRangeMin && year <= yearRangeMax) {
            yearWheel.setCurrentItem(year - yearRangeMin);
        } else {
            // Out-of-range years fall back to age 19, which is index (N-19) - (N-70) = 51.
            yearWheel.setCurrentItem(calendar.get(Calendar.YEAR) - 19 - yearRangeMin);
        }
        // The listener is added after setCurrentItem, so the initial positioning does not trigger
        // updateDayWheel.
        yearWheel.addChangingListener(wheelListener);
        yearWheel.setDrawShadows(false);
        LinearLayout.LayoutParams yearlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        yearlp.height = resources.getDimensionPixelOffset(R.dimen.wheel_item_height);
        yearlp.gravity = Gravity.CENTER;
        yearWheel.setItemLayoutParams(yearlp);
        yearWheel.setWheelForeground(R.drawable.wheel_val_year);

        // 月份刻度
        NumericWheelAdapter numericWheelAdapter = new NumericWheelAdapter(context, 1, 12);
        numericWheelAdapter.setTextColor(resources.getColor(R.color.default_content_text_color));
        numericWheelAdapter.setTextSize(resources.getDimensionPixelOffset(R.dimen.content_text_size));
        monthWheel.setViewAdapter(numericWheelAdapter);
        if (month >= 1 && month <= 12) {
            // Month 7 selects item 6. A value outside 1 to 12 selects January.
            monthWheel.setCurrentItem(month - 1);
        } else {
            monthWheel.setCurrentItem(0);
        }
        monthWheel.addChangingListener(wheelListener);
        monthWheel.setDrawShadows(false);
        LinearLayout.LayoutParams monthlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        monthlp.height = resources.getDimensionPixelOffset(R.dimen.wheel_item_height);
        monthlp.gravity = Gravity.CENTER;
        monthWheel.setItemLayoutParams(monthlp);
        monthWheel.setWheelForeground(R.drawable.wheel_val_month);

        // Runs once here so the day wheel gets an adapter sized for the starting year and month.
        // It also overwrites year and month with the wheel positions, which replaces an
        // out-of-range parsed year with the fallback.
        updateDayWheel();

        // 设置默认值
        dayWheel.setCurrentItem(day - 1);
        dayWheel.setDrawShadows(false);

        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    private void updateDayWheel() {
        Calendar calendar = Calendar.getInstance();
        // Setting the day to 1 before the year and month stops a current day such as 31 from
        // rolling a shorter month into the next one in a lenient Calendar, which would skew
        // getActualMaximum.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        year = minYear + yearWheel.getCurrentItem();
        month = monthWheel.getCurrentItem() + 1;
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        // For example, February of a leap year gives 29 and April gives 30.
        int maxDays = calendar.getActualMaximum(Calendar.DATE);
        NumericWheelAdapter daysAdapter = new NumericWheelAdapter(context, 1, maxDays);
        daysAdapter.setTextColor(resources.getColor(R.color.default_content_text_color));
        daysAdapter.setTextSize(resources.getDimensionPixelOffset(R.dimen.content_text_size));
        dayWheel.setViewAdapter(daysAdapter);
        // Keeps the selected day within the new month. With day 31 selected and April chosen,
        // min(30, 31) = 30 selects item 29.
        int curDay = Math.min(maxDays, dayWheel.getCurrentItem() + 1);
        dayWheel.setCurrentItem(curDay - 1, true);
        LinearLayout.LayoutParams daylp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        daylp.height = resources.getDimensionPixelOffset(R.dimen.wheel_item_height);
        daylp.gravity = Gravity.CENTER;
        dayWheel.setItemLayoutParams(daylp);
        dayWheel.setWheelForeground(R.drawable.wheel_val_day);
    }

    public void setDialogDismissListener(DialogDismissListener listener) {
        this.dismissListener = listener;
    }
}
