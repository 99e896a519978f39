package unnamed;

import com.melverio.android.rourou.ui.view.topic.RecordWeightActivity;

/**
 * RecordWeightActivity's save could not be sent: closes the loading dialog (save is enabled again).
 */
public class SaveRecordWeightRetryTask implements Runnable {

    private final RecordWeightActivity activity;

    public SaveRecordWeightRetryTask(RecordWeightActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.getLoadingDialog().dismiss();
        RecordWeightActivity.getSaveButton(activity).setEnabled(true);
    }
}
