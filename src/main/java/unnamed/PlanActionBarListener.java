package unnamed;

import android.view.View;

import com.melverio.android.rourou.ui.view.MainActivity;
import com.melverio.android.rourou.ui.view.task.PlanActivity;
import com.melverio.android.rourou.ui.widget.ActionBarSecondary;
import com.melverio.android.rourou.util.PreferenceUtils;

/**
 * PlanActivity's action bar: back leads a new user on to the main screen, as the back key does,
 * and closes the screen for the others.
 */
public class PlanActionBarListener implements ActionBarSecondary.ActionBarSecondaryListener {

    private final PlanActivity activity;

    public PlanActionBarListener(PlanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBackClick(View view) {
        if (PreferenceUtils.getBoolean(activity, "is_new_user", false)) {
            MainActivity.actionStart(activity);
        } else {
            activity.finish();
        }
    }

    @Override
    public void onLeftImgClick(View view) {
    }

    @Override
    public void onRightImgClick(View view) {
    }

    @Override
    public void onRightTextClick(View view) {
    }
}
