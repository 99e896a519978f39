package unnamed;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.melverio.android.rourou.ui.view.group.SuperGroupActivity;

/** Reaching the last row loads the next page of the super group's groups, while the server has more. */
public class SuperGroupLoadMoreListener implements PullToRefreshBase.OnLastItemVisibleListener {

    private final SuperGroupActivity activity;

    public SuperGroupLoadMoreListener(SuperGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLastItemVisible() {
        if (!SuperGroupActivity.isRefreshing(activity)
                && SuperGroupActivity.getGroups(activity).size() < SuperGroupActivity.getTotal(activity)) {
            SuperGroupActivity.getListView(activity).setRefreshing(false);
            SuperGroupActivity.loadDataFor(activity, false);
        }
    }
}
