/*
 * Shows a seven-slot day picker above the task detail screen and keeps the detail views in step
 * with the selected day. After a successful query it fills the detail for the response's current
 * day, marks that slot as today, installs a selection listener and selects the current day. Each
 * selection only records the position and reschedules one shared runner on mHandler. When the
 * runner fires it highlights the slot, refreshes the detail and adjusts the report view.
 * Subclasses turn one day's data into views through updateTaskDetail.
 */
package com.melverio.android.rourou.ui.view.task;

import android.view.View;
import android.widget.AdapterView;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.biz.type.response.QueryTaskDetailResponse;
import com.melverio.android.rourou.ui.adapter.FancyCoverAdapter;
import com.melverio.android.rourou.ui.widget.FancyCoverFlow;
import com.melverio.android.rourou.ui.widget.ReportView;

import java.util.ArrayList;
import java.util.List;

public abstract class TaskDetailCoverFlowActivity extends TaskDetailActivity {

    private FancyCoverFlow mCoverFlowdays;

    private FancyCoverAdapter mCoverAdapter;

    /**
     * Written by the selection listener and read later by the runner, so the runner always acts on
     * the most recent selection.
     */
    private int mCurrentItemPosition;

    /**
     * A single instance is reused so removeCallbacks can find and cancel a pending run before a
     * new one is posted.
     */
    private RefreshSelectedDayRunner mRefreshSelectedDayRunner;

    @Override
    protected void initViews() {
        super.initViews();
        initCoverFlowViews();
    }

    @Override
    protected void initVariables() {
        super.initVariables();
        mRefreshSelectedDayRunner = new RefreshSelectedDayRunner();
    }

    @Override
    protected void queryTaskDetailSuccess(QueryTaskDetailResponse.Data data) {
        updateDetailViewByDay(data.getCurrentBeginZero());
        setToday(data.getCurrentBeginZero());
        // A new listener is installed on each successful query, and setOnItemSelectedListener
        // replaces any earlier one instead of adding to it.
        mCoverFlowdays.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                mCurrentItemPosition = position;
                scheduleRefreshSelectedDay();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        mCoverFlowdays.setSelection(data.getCurrentBeginZero());
    }

    private void initCoverFlowViews() {
        mCoverFlowdays = (FancyCoverFlow) findViewById(R.id.fancy_cover_flow);

        mCoverAdapter = new FancyCoverAdapter(this);
        mCoverFlowdays.setAdapter(mCoverAdapter);
        mCoverFlowdays.setUnselectedAlpha(1f);
        mCoverFlowdays.setUnselectedSaturation(0.8f);
        mCoverFlowdays.setUnselectedScale(0.5f);
        mCoverFlowdays.setSpacing((int) mResources.getDimension(R.dimen.dimen_2));
        mCoverFlowdays.setMaxRotation(0);
        mCoverFlowdays.setActionDistance(Integer.MAX_VALUE);
    }

    private class RefreshSelectedDayRunner implements Runnable {

        @Override
        public void run() {
            // The adapter is told which slot is current before the detail is redrawn.
            mCoverAdapter.setCurrentPosition(mCurrentItemPosition);
            mCoverAdapter.notifyDataSetChanged();

            updateDetailViewByDay(mCurrentItemPosition);

            // In STATE_GET_TASK the report view is left as is. Otherwise a day other than today
            // switches it to STATE_NOT_TODAY, and today redraws the record view from the response.
            if (mReportView.getCurrentState() != ReportView.STATE_GET_TASK) {
                if (mCurrentItemPosition != getResponseData().getCurrentBeginZero()) {
                    mReportView.setCurrentState(ReportView.STATE_NOT_TODAY);
                } else {
                    refreshRecordViewUI(getResponseData());
                }
            }
        }
    }

    protected abstract void updateTaskDetail(QueryTaskDetailResponse.Day day);

    // Waits until the selection settles before updating the detail views
    private void scheduleRefreshSelectedDay() {
        // Cancelling before posting collapses fast scrolling into one run. If positions 2, 3 and 4
        // are selected within 200 ms, the runner runs once, with position 4.
        mHandler.removeCallbacks(mRefreshSelectedDayRunner);
        mHandler.postDelayed(mRefreshSelectedDayRunner, 200);
    }

    private void updateDetailViewByDay(int day) {
        // Does nothing before the response data is set, or for a day index outside 0 to 6.
        if (mData != null) {
            List<QueryTaskDetailResponse.Day> dayList = mData.getDays();
            if (day >= 0 && day < 7) {
                updateTaskDetail(dayList.get(day));
            }

        }
    }

    @Override
    protected void onPunchCardSuccess() {
        // After a punch the labels are rebuilt so the today marker sits on the response's current
        // day.
        setToday(getResponseData().getCurrentBeginZero());
    }

    /**
     * Builds fresh labels "1" to "7" and puts the today marker in slot current. For example,
     * current 2 gives 1, 2, today, 4, 5, 6, 7. current must be in 0 to 6, otherwise ArrayList.set
     * throws IndexOutOfBoundsException.
     */
    private void setToday(int current) {
        List<String> days = getDays();
        days.set(current, "今");
        mCoverAdapter.setDays(days);
        mCoverAdapter.notifyDataSetChanged();
    }

    private List<String> getDays() {
        // A new list is returned on each call, so the marker set by one setToday never carries
        // into the next.
        List<String> days = new ArrayList<String>();
        for (int i = 1; i <= 7; i++) {
            days.add(""+i);
        }
        return days;
    }
}
