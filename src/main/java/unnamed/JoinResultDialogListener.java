/*
 * Dismisses RecommendGroupsActivity's join result dialog when its single notification callback
 * fires.
 */
package unnamed;

import com.melverio.android.rourou.ui.view.login.RecommendGroupsActivity;
import com.melverio.android.rourou.ui.widget.NotificationDialog;

/**
 * The join result dialog on RecommendGroupsActivity: its option closes it.
 */
public class JoinResultDialogListener implements NotificationDialog.OnNotificationListenner {

    private final RecommendGroupsActivity activity;
    private final NotificationDialog dialog;

    public JoinResultDialogListener(RecommendGroupsActivity activity, NotificationDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onNotification() {
        // Skipped once the activity is finishing, so the dialog is not touched during teardown.
        if (!activity.isFinishing()) {
            dialog.dismiss();
        }
    }
}
