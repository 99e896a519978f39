/*
 * Handles both pull gestures on the recommended groups list through GroupsRecommendActivity's
 * shared loading flag. Pulling down always reloads, calling refreshGroups with true. Pulling up
 * asks for the next page, with false, only when no load runs and fewer groups are held than the
 * total.
 */
package unnamed;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.melverio.android.rourou.ui.view.group.GroupsRecommendActivity;

/** Pull down reloads the groups from page 1; pull up loads the next page while the server has more. */
public class GroupsRecommendRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

    private final GroupsRecommendActivity activity;

    public GroupsRecommendRefreshListener(GroupsRecommendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        GroupsRecommendActivity.setLoading(activity, true);
        GroupsRecommendActivity.refreshGroups(activity, true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (!GroupsRecommendActivity.isLoading(activity)
                && GroupsRecommendActivity.getGroups(activity).size() < GroupsRecommendActivity.getTotal(activity)) {
            GroupsRecommendActivity.setLoading(activity, true);
            GroupsRecommendActivity.refreshGroups(activity, false);
        } else {
            // With no load started, nothing else would close the pull-up indicator, so it is
            // closed here at once.
            refreshView.onRefreshComplete();
        }
    }
}
