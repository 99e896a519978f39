package unnamed;

import com.melverio.android.rourou.ui.view.user.OtherUserActivity;

/**
 * OtherUserActivity's tag could not be sent: closes the loading dialog.
 */
public class DismissLoadingDialogRunnable implements Runnable {

    private final OtherUserActivity activity;

    public DismissLoadingDialogRunnable(OtherUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.getLoadingDialog().dismiss();
    }
}
