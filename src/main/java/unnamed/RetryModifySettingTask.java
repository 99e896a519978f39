package unnamed;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.ui.view.user.MessageSettingActivity;

/**
 * MessageSettingActivity could not send its settings (no token): the saving dialog goes and the
 * screen stays, so leaving it tries again.
 */
public class RetryModifySettingTask implements Runnable {

    private final MessageSettingActivity activity;

    public RetryModifySettingTask(MessageSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.getLoadingDialog().dismiss();
        activity.getToast().setText(activity.getResources().getString(R.string.text_not_login));
        activity.getToast().show();
    }
}
