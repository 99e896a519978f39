/*
 * Settles RecordWeightActivity after a save event. The dialog closes and the save button is
 * enabled before any outcome check, so the user can retry on every path; then one toast message is
 * chosen.
 */
package unnamed;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.biz.BizErrorInfo;
import com.melverio.android.rourou.biz.TopicBiz;
import com.melverio.android.rourou.net.NetErrorInfo;
import com.melverio.android.rourou.ui.view.topic.RecordWeightActivity;

/**
 * RecordWeightActivity's save answered: enables save again and says whether it was saved.
 */
public class SaveRecordWeightResultTask implements Runnable {

    private final RecordWeightActivity activity;
    private final TopicBiz.SaveRecordWeightForeEvent event;

    public SaveRecordWeightResultTask(RecordWeightActivity activity, TopicBiz.SaveRecordWeightForeEvent event) {
        this.activity = activity;
        this.event = event;
    }

    @Override
    public void run() {
        activity.getLoadingDialog().dismiss();
        RecordWeightActivity.getSaveButton(activity).setEnabled(true);
        NetErrorInfo netError = event.getNetError();
        BizErrorInfo bizError = event.getBizError();
        // Success is checked first; otherwise a network error takes priority over a business
        // error. If none applies, the toast still shows whatever text it held before.
        if (event.isSuccess()) {
            activity.getToast().setText(activity.getString(R.string.save_success));
        } else if (netError != null) {
            activity.getToast().setText(netError.getMessage());
        } else if (bizError != null) {
            activity.getToast().setText(bizError.getMessage());
        }
        activity.getToast().show();
    }
}
