package unnamed;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.melverio.android.rourou.ui.view.group.SuperGroupActivity;

/**
 * Pull down reloads the super group's carousel and its groups from page 1; pull up loads the next
 * page while the server has more.
 */
public class SuperGroupRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

    private final SuperGroupActivity activity;

    public SuperGroupRefreshListener(SuperGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        SuperGroupActivity.setRefreshing(activity, true);
        SuperGroupActivity.loadDataFor(activity, true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (!SuperGroupActivity.isRefreshing(activity)
                && SuperGroupActivity.getGroups(activity).size() < SuperGroupActivity.getTotal(activity)) {
            SuperGroupActivity.loadDataFor(activity, false);
        } else {
            refreshView.onRefreshComplete();
        }
    }
}
