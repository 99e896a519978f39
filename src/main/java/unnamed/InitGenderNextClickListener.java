package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.melverio.android.rourou.ui.view.login.InitGenderActivity;
import com.melverio.android.rourou.ui.view.login.InitAgeActivity;
import com.melverio.android.rourou.util.PreferenceUtils;

/**
 * InitGenderActivity's next button. In the register chain it keeps the value on the device and
 * opens the next step; opened to edit one value, it hands the value back (RESULT_CANCELED with
 * extra SAX, as PersonalDataActivity reads it) and closes.
 */
public class InitGenderNextClickListener implements View.OnClickListener {

    private final InitGenderActivity activity;

    public InitGenderNextClickListener(InitGenderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int value = InitGenderActivity.getSex(activity);
        if (InitGenderActivity.isRegister(activity)) {
            PreferenceUtils.setInt(InitGenderActivity.getAppContext(activity), "sex", value, false);
            InitAgeActivity.actionStart(activity, true);
        } else {
            Intent data = new Intent();
            data.putExtra("com.melverio.android.rourou.extra.SAX", value);
            activity.setResult(Activity.RESULT_CANCELED, data);
            activity.finish();
        }
    }
}
