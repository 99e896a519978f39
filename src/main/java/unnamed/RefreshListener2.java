package unnamed;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.melverio.android.rourou.ui.view.task.PlanFragment;

/**
 * PlanFragment's pull to refresh: pulling down reloads the first page, pulling up loads the next
 * one unless a load is under way.
 */
public class RefreshListener2 implements PullToRefreshBase.OnRefreshListener2<ListView> {

    private final PlanFragment fragment;

    public RefreshListener2(PlanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        fragment.loadData(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (PlanFragment.isLoading(fragment)) {
            PlanFragment.getListView(fragment).onRefreshComplete();
            return;
        }
        PlanFragment.setLoading(fragment, true);
        fragment.loadData(false);
    }
}
