package unnamed;

import com.melverio.android.rourou.ui.view.group.GroupCreateNewActivity;

/**
 * GroupCreateNewActivity: closes the screen a moment after the group was created.
 */
public class FinishAfterCreateTask implements Runnable {

    private final GroupCreateNewActivity activity;

    public FinishAfterCreateTask(GroupCreateNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finish();
    }
}
