/*
 * Starts the next page of recommended groups when the list's last row comes into view. It does
 * nothing while a load is running or once the list holds as many groups as the server's total. The
 * loading flag is shared with the refresh listener.
 */
package unnamed;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.melverio.android.rourou.ui.view.group.GroupsRecommendActivity;

/** Reaching the last row loads the next page of groups, while the server has more. */
public class GroupsRecommendLoadMoreListener implements PullToRefreshBase.OnLastItemVisibleListener {

    private final GroupsRecommendActivity activity;

    public GroupsRecommendLoadMoreListener(GroupsRecommendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLastItemVisible() {
        if (!GroupsRecommendActivity.isLoading(activity)
                && GroupsRecommendActivity.getGroups(activity).size() < GroupsRecommendActivity.getTotal(activity)) {
            // The flag is set before the request, so a repeated last-row event while the page
            // loads passes no check.
            GroupsRecommendActivity.setLoading(activity, true);
            GroupsRecommendActivity.getListView(activity).setRefreshing(false);
            GroupsRecommendActivity.refreshGroups(activity, false);
        }
    }
}
