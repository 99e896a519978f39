package unnamed;

import android.view.View;

import com.melverio.android.rourou.ui.view.topic.RecordWeightActivity;

/**
 * RecordWeightActivity's day query could not be sent: closes the loading dialog and offers reload.
 */
public class QueryRecordWeightRetryTask implements Runnable {

    private final RecordWeightActivity activity;

    public QueryRecordWeightRetryTask(RecordWeightActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.getLoadingDialog().dismiss();
        RecordWeightActivity.getReload(activity).setVisibility(View.VISIBLE);
    }
}
