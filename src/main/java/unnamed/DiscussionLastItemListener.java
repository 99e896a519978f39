/*
 * Asks DiscussionActivity for the next page when the list's last row comes into view, with the
 * activity's loading-more flag as a guard.
 */
package unnamed;

import com.melverio.android.rourou.motionpulltorefresh.PullToRefreshBase;
import com.melverio.android.rourou.ui.view.topic.DiscussionActivity;

/**
 * DiscussionActivity: reaching the last discussion loads the next page, once at a time.
 */
public class DiscussionLastItemListener implements PullToRefreshBase.OnLastItemVisibleListener {

    private final DiscussionActivity activity;

    public DiscussionLastItemListener(DiscussionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLastItemVisible() {
        // The flag is set before loadMore is called, so repeated last-item callbacks during one
        // load start no second request; nothing here clears it.
        if (!DiscussionActivity.isLoadingMore(activity)) {
            DiscussionActivity.setLoadingMore(activity, true);
            activity.loadMore();
        }
    }
}
