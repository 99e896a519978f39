package unnamed;

import com.melverio.android.rourou.ui.view.group.GroupCreateActivity;

/**
 * GroupCreateActivity: closes the screen a moment after the group was created.
 */
public class FinishAfterSuccessTask implements Runnable {

    private final GroupCreateActivity activity;

    public FinishAfterSuccessTask(GroupCreateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finish();
    }
}
