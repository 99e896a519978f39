/*
 * Runnable that applies a QueryRecordHabitForeEvent to RecordHabitActivity. It closes the loading
 * dialog on both paths, then either hands the day's habit items to the record adapter or reports
 * the failure and shows the reload view.
 */
package unnamed;

import android.view.View;

import com.melverio.android.rourou.biz.BizErrorInfo;
import com.melverio.android.rourou.biz.TopicBiz;
import com.melverio.android.rourou.biz.type.response.QueryRecordHabitResponse;
import com.melverio.android.rourou.net.NetErrorInfo;
import com.melverio.android.rourou.ui.view.topic.RecordHabitActivity;

/**
 * RecordHabitActivity's day query answered: lists the day's habits with their choices, or shows
 * the error and offers reload.
 */
public class QueryResultRunnable implements Runnable {

    private final RecordHabitActivity activity;
    private final TopicBiz.QueryRecordHabitForeEvent event;

    public QueryResultRunnable(RecordHabitActivity activity, TopicBiz.QueryRecordHabitForeEvent event) {
        this.activity = activity;
        this.event = event;
    }

    @Override
    public void run() {
        activity.getLoadingDialog().dismiss();
        if (event.isSuccess()) {
            QueryRecordHabitResponse response = (QueryRecordHabitResponse) event.getResponse();
            RecordHabitActivity.getRecordAdapter(activity).setItems(response.getData().getItems());
            return;
        }
        NetErrorInfo netError = event.getNetError();
        BizErrorInfo bizError = event.getBizError();
        // Only one message is toasted: the network error if present, otherwise the business error,
        // otherwise none.
        if (netError != null) {
            activity.getToast().setText(netError.getMessage());
            activity.getToast().show();
        } else if (bizError != null) {
            activity.getToast().setText(bizError.getMessage());
            activity.getToast().show();
        }
        // The reload view appears even when no toast was shown, so a retry is offered after any
        // failure. The adapter's current items are not touched on this path.
        RecordHabitActivity.getReloadView(activity).setVisibility(View.VISIBLE);
    }
}
