package unnamed;

import android.view.View;

import com.melverio.android.rourou.ui.view.topic.RecordHabitActivity;

/**
 * RecordHabitActivity's query could not be sent: closes the loading dialog and offers reload.
 */
public class RetryQueryRunnable implements Runnable {

    private final RecordHabitActivity activity;

    public RetryQueryRunnable(RecordHabitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.getLoadingDialog().dismiss();
        RecordHabitActivity.getReloadView(activity).setVisibility(View.VISIBLE);
    }
}
