/*
 * Drives paging for three screens from the end-of-list callback of either pull-to-refresh library
 * it implements. Each constructor fills one target and nulls the other two. onLastItemVisible
 * checks SelectContentsFragment first, then OtherUserActivity, and treats every other case as
 * PlanFragment. Every branch loads only when its loading flag is clear and the held list is
 * shorter than the total, and it raises the flag before loading.
 */
package unnamed;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.melverio.android.rourou.ui.view.task.PlanFragment;
import com.melverio.android.rourou.ui.view.user.OtherUserActivity;

/**
 * PlanFragment's list end: loads the next page while plans are left and no load is under way.
 * OtherUserActivity's: the same for the user's discussions. SelectContentsFragment's: the same for the selected contents.
 */
public class LastItemVisibleListener2 implements PullToRefreshBase.OnLastItemVisibleListener,
        com.melverio.android.rourou.motionpulltorefresh.PullToRefreshBase.OnLastItemVisibleListener {

    /**
     * Exactly one of the three final targets is non-null in any instance.
     */
    private final PlanFragment fragment;

    private final OtherUserActivity activity;

    private final com.melverio.android.rourou.ui.view.discovery.SelectContentsFragment selectFragment;

    public LastItemVisibleListener2(PlanFragment fragment) {
        this.fragment = fragment;
        this.activity = null;
        this.selectFragment = null;
    }

    public LastItemVisibleListener2(OtherUserActivity activity) {
        this.fragment = null;
        this.activity = activity;
        this.selectFragment = null;
    }

    public LastItemVisibleListener2(com.melverio.android.rourou.ui.view.discovery.SelectContentsFragment fragment) {
        this.fragment = null;
        this.activity = null;
        this.selectFragment = fragment;
    }

    @Override
    public void onLastItemVisible() {
        if (selectFragment != null) {
            if (!com.melverio.android.rourou.ui.view.discovery.SelectContentsFragment.isLoading(selectFragment)
                    && com.melverio.android.rourou.ui.view.discovery.SelectContentsFragment.getContents(selectFragment).size() < com.melverio.android.rourou.ui.view.discovery.SelectContentsFragment.getTotal(selectFragment)) {
                com.melverio.android.rourou.ui.view.discovery.SelectContentsFragment.setLoading(selectFragment, true);
                selectFragment.loadContents(false);
            }
            return;
        }
        if (activity != null) {
            // Example: 10 discussions held of 10 in total sends no request, even when no load is
            // running.
            if (!OtherUserActivity.isLoading(activity)
                    && OtherUserActivity.getDiscussions(activity).size() < OtherUserActivity.getTotal(activity)) {
                OtherUserActivity.setLoading(activity, true);
                activity.loadMore();
            }
            return;
        }
        if (!PlanFragment.isLoading(fragment) && PlanFragment.getPlans(fragment).size() < PlanFragment.getTotal(fragment)) {
            // Raised before loadData(false) so a second end-of-list callback while plans load
            // sends no duplicate request.
            PlanFragment.setLoading(fragment, true);
            fragment.loadData(false);
        }
    }
}
