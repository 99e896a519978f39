package unnamed;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.melverio.android.rourou.ui.view.task.PlanFragment;

/**
 * PlanFragment's list end: loads the next page while plans are left and no load is under way.
 */
public class LastItemVisibleListener2 implements PullToRefreshBase.OnLastItemVisibleListener {

    private final PlanFragment fragment;

    public LastItemVisibleListener2(PlanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLastItemVisible() {
        if (!PlanFragment.isLoading(fragment) && PlanFragment.getPlans(fragment).size() < PlanFragment.getTotal(fragment)) {
            PlanFragment.setLoading(fragment, true);
            fragment.loadData(false);
        }
    }
}
