/*
 * Handles both pull gestures on the group search list, sharing GroupSearchActivity's loading flag
 * with the other list listeners. Pulling down always reloads, calling refreshGroups with true.
 * Pulling up asks for the next page, with false, only when no load runs and fewer groups are held
 * than the total.
 */
package unnamed;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.melverio.android.rourou.ui.view.group.GroupSearchActivity;

/** Pull down reloads the groups from page 1; pull up loads the next page while the server has more. */
public class GroupSearchRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

    private final GroupSearchActivity activity;

    public GroupSearchRefreshListener(GroupSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        GroupSearchActivity.setLoading(activity, true);
        GroupSearchActivity.refreshGroups(activity, true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (!GroupSearchActivity.isLoading(activity)
                && GroupSearchActivity.getGroups(activity).size() < GroupSearchActivity.getTotal(activity)) {
            GroupSearchActivity.setLoading(activity, true);
            GroupSearchActivity.refreshGroups(activity, false);
        } else {
            // When nothing is loaded, the pull-up indicator has to be closed here, as no load was
            // started that could end it.
            refreshView.onRefreshComplete();
        }
    }
}
