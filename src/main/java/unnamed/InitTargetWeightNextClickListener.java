package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.melverio.android.rourou.ui.view.login.InitTargetWeightActivity;
import com.melverio.android.rourou.ui.view.login.UserSelectTagsActivity;
import com.melverio.android.rourou.util.PreferenceUtils;

/**
 * InitTargetWeightActivity's next button. In the register chain it keeps the value on the device
 * and opens the next step; opened to edit one value, it hands the value back (RESULT_CANCELED with
 * extra TARGET_WEIGHT, as PersonalDataActivity reads it) and closes.
 */
public class InitTargetWeightNextClickListener implements View.OnClickListener {

    private final InitTargetWeightActivity activity;

    public InitTargetWeightNextClickListener(InitTargetWeightActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int value = InitTargetWeightActivity.getTargetWeight(activity);
        if (InitTargetWeightActivity.isRegister(activity)) {
            PreferenceUtils.setFloat(InitTargetWeightActivity.getAppContext(activity), "target_weight", value, false);
            UserSelectTagsActivity.actionStart(activity);
        } else {
            Intent data = new Intent();
            data.putExtra("com.melverio.android.rourou.extra.TARGET_WEIGHT", value);
            activity.setResult(Activity.RESULT_CANCELED, data);
            activity.finish();
        }
    }
}
