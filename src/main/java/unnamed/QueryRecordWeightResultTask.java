/*
 * Runnable that applies a QueryRecordWeightForeEvent to RecordWeightActivity. It closes the
 * loading dialog first on both paths. On success it fills the weight and waistline fields and
 * shows the root layout; on failure it toasts at most one error, hides the root layout and shows
 * the reload control.
 */
package unnamed;

import android.view.View;

import com.melverio.android.rourou.biz.BizErrorInfo;
import com.melverio.android.rourou.biz.TopicBiz;
import com.melverio.android.rourou.biz.type.response.QueryRecordWeightResponse;
import com.melverio.android.rourou.net.NetErrorInfo;
import com.melverio.android.rourou.ui.view.topic.RecordWeightActivity;

/**
 * RecordWeightActivity's day query answered: fills in the day's weight and waistline (kept in
 * tenths on the server, as the save sends it; an unset value leaves its field empty), or shows
 * the error and offers reload.
 */
public class QueryRecordWeightResultTask implements Runnable {

    private final RecordWeightActivity activity;
    private final TopicBiz.QueryRecordWeightForeEvent event;

    public QueryRecordWeightResultTask(RecordWeightActivity activity, TopicBiz.QueryRecordWeightForeEvent event) {
        this.activity = activity;
        this.event = event;
    }

    @Override
    public void run() {
        activity.getLoadingDialog().dismiss();
        if (event.isSuccess()) {
            QueryRecordWeightResponse.Data data = ((QueryRecordWeightResponse) event.getResponse()).getData();
            // A missing data block counts as 0 for both values, and the checks below turn 0 into
            // an empty field.
            float weight = data == null ? 0 : data.getWeight();
            int waistline = data == null ? 0 : data.getWaistline();
            RecordWeightActivity.getWeightEditText(activity).setText(weight > 0 ? String.valueOf(weight) : "");
            // Weight is shown exactly as received, while waistline is divided by 10, so a stored
            // 725 shows as 72.5. A value of 0 or less leaves its field empty.
            RecordWeightActivity.getWaistlineEditText(activity).setText(waistline > 0 ? String.valueOf(waistline / 10f) : "");
            RecordWeightActivity.getRootLayout(activity).setVisibility(View.VISIBLE);
            return;
        }
        NetErrorInfo netError = event.getNetError();
        BizErrorInfo bizError = event.getBizError();
        // A network error takes precedence over a business error. If the event carries neither, no
        // toast appears, but the reload control is still shown.
        if (netError != null) {
            activity.getToast().setText(netError.getMessage());
            activity.getToast().show();
        } else if (bizError != null) {
            activity.getToast().setText(bizError.getMessage());
            activity.getToast().show();
        }
        RecordWeightActivity.getRootLayout(activity).setVisibility(View.GONE);
        RecordWeightActivity.getReload(activity).setVisibility(View.VISIBLE);
    }
}
