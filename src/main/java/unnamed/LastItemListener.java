/*
 * Pages NewestDiscussionFragment's list when its last row comes into view, guarded by the
 * fragment's loading-more flag.
 */
package unnamed;

import com.melverio.android.rourou.motionpulltorefresh.PullToRefreshBase;
import com.melverio.android.rourou.ui.view.discovery.NewestDiscussionFragment;

/**
 * NewestDiscussionFragment: reaching the last discussion loads the next page, once at a time.
 */
public class LastItemListener implements PullToRefreshBase.OnLastItemVisibleListener {

    private final NewestDiscussionFragment fragment;

    public LastItemListener(NewestDiscussionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLastItemVisible() {
        if (!NewestDiscussionFragment.isLoadingMore(fragment)) {
            // The flag is raised before loadMore, so further last-item callbacks during the load
            // do nothing; nothing here clears it.
            NewestDiscussionFragment.setLoadingMore(fragment, true);
            fragment.loadMore();
        }
    }
}
