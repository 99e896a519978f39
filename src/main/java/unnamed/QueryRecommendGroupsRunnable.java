/*
 * Runnable that, when run on whatever thread starts it, calls
 * RecommendGroupsActivity.requestRecommendGroups for the activity given at construction.
 */
package unnamed;

import com.melverio.android.rourou.ui.view.login.RecommendGroupsActivity;

/**
 * RecommendGroupsActivity's query thread: asks for the recommended groups.
 */
public class QueryRecommendGroupsRunnable implements Runnable {

    /**
     * The activity whose recommend-groups request this task starts.
     */
    private final RecommendGroupsActivity activity;

    public QueryRecommendGroupsRunnable(RecommendGroupsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        RecommendGroupsActivity.requestRecommendGroups(activity);
    }
}
