/*
 * Handles taps on SelectPlanActivity's secondary action bar; only the back tap acts, and the other
 * three callbacks are empty.
 */
package unnamed;

import android.view.View;

import com.melverio.android.rourou.ui.view.task.SelectPlanActivity;
import com.melverio.android.rourou.ui.widget.ActionBarSecondary;

/**
 * SelectPlanActivity's action bar: the back icon closes the screen.
 */
public class SelectPlanActionBarListener implements ActionBarSecondary.ActionBarSecondaryListener {

    private final SelectPlanActivity activity;

    public SelectPlanActionBarListener(SelectPlanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBackClick(View view) {
        // finish() ends the activity, so the system returns to the previous screen on the back
        // stack.
        activity.finish();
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
