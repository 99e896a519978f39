package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.melverio.android.rourou.ui.view.login.InitHeightActivity;
import com.melverio.android.rourou.ui.view.login.InitWeightActivity;
import com.melverio.android.rourou.util.PreferenceUtils;

/**
 * InitHeightActivity's next button. In the register chain it keeps the value on the device and
 * opens the next step; opened to edit one value, it hands the value back (RESULT_CANCELED with
 * extra HEIGHT, as PersonalDataActivity reads it) and closes.
 */
public class InitHeightNextClickListener implements View.OnClickListener {

    private final InitHeightActivity activity;

    public InitHeightNextClickListener(InitHeightActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int value = InitHeightActivity.getHeight(activity);
        if (InitHeightActivity.isRegister(activity)) {
            PreferenceUtils.setInt(InitHeightActivity.getAppContext(activity), "height", value, false);
            InitWeightActivity.actionStart(activity, true);
        } else {
            Intent data = new Intent();
            data.putExtra("com.melverio.android.rourou.extra.HEIGHT", value);
            activity.setResult(Activity.RESULT_CANCELED, data);
            activity.finish();
        }
    }
}
