/*
 * A click on the back view finishes GroupsRecommendActivity, which closes the recommended groups
 * screen and returns to the screen beneath it.
 */
package unnamed;

import android.view.View;

import com.melverio.android.rourou.ui.view.group.GroupsRecommendActivity;

/** The back button closes the recommended groups. */
public class GroupsRecommendBackClickListener implements View.OnClickListener {

    private final GroupsRecommendActivity activity;

    public GroupsRecommendBackClickListener(GroupsRecommendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
