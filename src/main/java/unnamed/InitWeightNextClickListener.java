package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.melverio.android.rourou.ui.view.login.InitWeightActivity;
import com.melverio.android.rourou.ui.view.login.InitTargetWeightActivity;
import com.melverio.android.rourou.util.PreferenceUtils;

/**
 * InitWeightActivity's next button. In the register chain it keeps the value on the device and
 * opens the next step; opened to edit one value, it hands the value back (RESULT_CANCELED with
 * extra WEIGHT, as PersonalDataActivity reads it) and closes.
 */
public class InitWeightNextClickListener implements View.OnClickListener {

    private final InitWeightActivity activity;

    public InitWeightNextClickListener(InitWeightActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int value = InitWeightActivity.getWeight(activity);
        if (InitWeightActivity.isRegister(activity)) {
            PreferenceUtils.setFloat(InitWeightActivity.getAppContext(activity), "current_weight", value, false);
            InitTargetWeightActivity.actionStart(activity, true);
        } else {
            Intent data = new Intent();
            data.putExtra("com.melverio.android.rourou.extra.WEIGHT", value);
            activity.setResult(Activity.RESULT_CANCELED, data);
            activity.finish();
        }
    }
}
