package unnamed;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.biz.MessageBiz;
import com.melverio.android.rourou.ui.view.user.MessageSettingActivity;
import com.melverio.android.rourou.util.GoUtils;

/**
 * MessageSettingActivity's save result, shown once the saving dialog has stayed a moment: saved
 * closes the screen; otherwise the error is shown and the screen stays (code 6, the account
 * logged in elsewhere, goes to the login screen).
 */
public class ModifySettingResultTask implements Runnable {

    private final MessageSettingActivity activity;
    private final MessageBiz.ModifyMessageSettingForeEvent event;

    public ModifySettingResultTask(MessageSettingActivity activity, MessageBiz.ModifyMessageSettingForeEvent event) {
        this.activity = activity;
        this.event = event;
    }

    @Override
    public void run() {
        activity.getLoadingDialog().dismiss();
        if (event.isSuccess()) {
            activity.getToast().setText(activity.getResources().getString(R.string.save_success));
            activity.getToast().show();
            activity.finish();
            return;
        }
        if (event.getNetError() != null) {
            activity.getToast().setText(event.getNetError().getMessage());
        } else if (event.getBizError().getCode() == 6) {
            GoUtils.toLogin(activity);
            activity.getToast().setText(activity.getResources().getString(R.string.account_on_other_device));
        } else {
            activity.getToast().setText(event.getBizError().getMessage());
        }
        activity.getToast().show();
    }
}
