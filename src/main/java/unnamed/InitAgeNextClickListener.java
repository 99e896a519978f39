package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.melverio.android.rourou.ui.view.login.InitAgeActivity;
import com.melverio.android.rourou.ui.view.login.InitHeightActivity;
import com.melverio.android.rourou.util.PreferenceUtils;

import java.util.Calendar;

/**
 * InitAgeActivity's next button. In the register chain it keeps the value on the device and opens
 * the next step; opened to edit one value, it hands the value back (RESULT_CANCELED with extra
 * AGE, as PersonalDataActivity reads it) and closes.
 */
public class InitAgeNextClickListener implements View.OnClickListener {

    private final InitAgeActivity activity;

    public InitAgeNextClickListener(InitAgeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int value = InitAgeActivity.getAge(activity);
        if (InitAgeActivity.isRegister(activity)) {
            // kept as the birth year, which the screens read back as "year"
            PreferenceUtils.setInt(InitAgeActivity.getAppContext(activity), "year", Calendar.getInstance().get(Calendar.YEAR) - value, false);
            InitHeightActivity.actionStart(activity, true);
        } else {
            Intent data = new Intent();
            data.putExtra("com.melverio.android.rourou.extra.AGE", value);
            activity.setResult(Activity.RESULT_CANCELED, data);
            activity.finish();
        }
    }
}
