package unnamed;

import com.melverio.android.rourou.ui.view.group.GroupCreateNewActivity;

/**
 * GroupCreateNewActivity: after a request that could not be sent, shows the submit text again and
 * closes the loading dialog.
 */
public class ResetSubmitTask implements Runnable {

    private final GroupCreateNewActivity activity;

    public ResetSubmitTask(GroupCreateNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        GroupCreateNewActivity.getActionBarView(activity).setShowRightText(true);
        GroupCreateNewActivity.getLoadingDialog(activity).dismiss();
    }
}
