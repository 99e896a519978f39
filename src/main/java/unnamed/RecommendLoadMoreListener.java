/*
 * Guards the fragment's load-more with its loading flag, which is read and set through static
 * accessors on the fragment. Until the fragment clears that flag, later last-item events do
 * nothing.
 */
package unnamed;

import com.melverio.android.rourou.motionpulltorefresh.PullToRefreshBase;
import com.melverio.android.rourou.ui.view.discovery.RecommendDiscussionFragment;

/**
 * RecommendDiscussionFragment: reaching the last discussion loads the next page, once at a time.
 */
public class RecommendLoadMoreListener implements PullToRefreshBase.OnLastItemVisibleListener {

    private final RecommendDiscussionFragment fragment;

    public RecommendLoadMoreListener(RecommendDiscussionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLastItemVisible() {
        // The flag is set before loadMore, so repeated last-item callbacks while a request is out
        // start no second load.
        if (!RecommendDiscussionFragment.isLoadingMore(fragment)) {
            RecommendDiscussionFragment.setLoadingMore(fragment, true);
            fragment.loadMore();
        }
    }
}
