/*
 * A click on the search view of GroupsRecommendActivity opens GroupSearchActivity with the
 * recommend activity as the starting context. No search words are passed along.
 */
package unnamed;

import android.view.View;

import com.melverio.android.rourou.ui.view.group.GroupSearchActivity;
import com.melverio.android.rourou.ui.view.group.GroupsRecommendActivity;

/** Tapping the search box opens the group search screen. */
public class GroupsRecommendSearchClickListener implements View.OnClickListener {

    private final GroupsRecommendActivity activity;

    public GroupsRecommendSearchClickListener(GroupsRecommendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        GroupSearchActivity.actionStart(activity);
    }
}
