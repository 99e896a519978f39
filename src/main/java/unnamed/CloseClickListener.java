/*
 * Closes the newcomer guide by finishing its activity when the close button is clicked; nothing
 * else is done.
 */
package unnamed;

import android.view.View;

import com.melverio.android.rourou.ui.view.guide.NewComerGuideDialogActivity;

/**
 * NewComerGuideDialogActivity's close button: closes the guide.
 */
public class CloseClickListener implements View.OnClickListener {

    private final NewComerGuideDialogActivity activity;

    public CloseClickListener(NewComerGuideDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
