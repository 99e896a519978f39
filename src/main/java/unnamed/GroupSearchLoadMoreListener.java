/*
 * Starts the next page of group search results when the list's last row comes into view. It does
 * nothing while a load is already running or once the list holds as many groups as the server's
 * total. The loading flag is shared with the refresh listener and the text watcher.
 */
package unnamed;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.melverio.android.rourou.ui.view.group.GroupSearchActivity;

/** Reaching the last row loads the next page of groups, while the server has more. */
public class GroupSearchLoadMoreListener implements PullToRefreshBase.OnLastItemVisibleListener {

    private final GroupSearchActivity activity;

    public GroupSearchLoadMoreListener(GroupSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLastItemVisible() {
        if (!GroupSearchActivity.isLoading(activity)
                && GroupSearchActivity.getGroups(activity).size() < GroupSearchActivity.getTotal(activity)) {
            // Setting the flag before the request keeps a second last-row event from asking for
            // the same page again.
            GroupSearchActivity.setLoading(activity, true);
            GroupSearchActivity.getListView(activity).setRefreshing(false);
            GroupSearchActivity.refreshGroups(activity, false);
        }
    }
}
