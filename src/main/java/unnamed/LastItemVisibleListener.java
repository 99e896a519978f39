/*
 * One listener type serves four paging lists and implements the last-item interface of both
 * pull-to-refresh libraries, so it can be attached to either kind of list. Each constructor sets
 * one target field. onLastItemVisible tests the fields in a fixed order and acts on the first
 * non-null one. For every target: if no load is flagged and fewer items are held than the total,
 * the flag is raised and then the next page is requested.
 */
package unnamed;

import com.melverio.android.rourou.motionpulltorefresh.PullToRefreshBase;
import com.melverio.android.rourou.ui.view.home.FollowingContentsFragment;
import com.melverio.android.rourou.ui.view.home.MyGroupFragment;

/**
 * A list's end (the home FollowingContentsFragment's, MyGroupFragment's, the discovery NewestContentsFragment's): loads the next page while fewer
 * contents than the total are shown and no load is under way.
 */
public class LastItemVisibleListener implements PullToRefreshBase.OnLastItemVisibleListener,
        com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener {

    /**
     * The fields are not final, and unset ones stay null; the null checks in onLastItemVisible
     * pick the target.
     */
    private FollowingContentsFragment fragment;
    private MyGroupFragment myGroupFragment;
    private com.melverio.android.rourou.ui.view.discovery.NewestContentsFragment newestContentsFragment;
    private com.melverio.android.rourou.ui.view.discovery.RecommendTopicFragment topicFragment;

    public LastItemVisibleListener(FollowingContentsFragment fragment) {
        this.fragment = fragment;
    }

    public LastItemVisibleListener(MyGroupFragment fragment) {
        this.myGroupFragment = fragment;
    }

    /** RecommendTopicFragment's hot topics: the next page while fewer than the total are shown. */
    public LastItemVisibleListener(com.melverio.android.rourou.ui.view.discovery.RecommendTopicFragment fragment) {
        this.topicFragment = fragment;
    }

    public LastItemVisibleListener(com.melverio.android.rourou.ui.view.discovery.NewestContentsFragment fragment) {
        this.newestContentsFragment = fragment;
    }

    @Override
    public void onLastItemVisible() {
        if (newestContentsFragment != null) {
            // Example: 20 contents held of a total of 45 with no load flagged starts a load; 45 of
            // 45, or any count while loading, does nothing.
            if (!com.melverio.android.rourou.ui.view.discovery.NewestContentsFragment.isLoading(newestContentsFragment)
                    && com.melverio.android.rourou.ui.view.discovery.NewestContentsFragment.getContents(newestContentsFragment).size() < com.melverio.android.rourou.ui.view.discovery.NewestContentsFragment.getTotal(newestContentsFragment)) {
                com.melverio.android.rourou.ui.view.discovery.NewestContentsFragment.setLoading(newestContentsFragment, true);
                newestContentsFragment.loadContents(false);
            }
            return;
        }
        if (topicFragment != null) {
            // For topics, the count compared with the total is the size of the topic map.
            if (!com.melverio.android.rourou.ui.view.discovery.RecommendTopicFragment.getLoadingMore(topicFragment)
                    && com.melverio.android.rourou.ui.view.discovery.RecommendTopicFragment.getTopicMap(topicFragment).size()
                    < com.melverio.android.rourou.ui.view.discovery.RecommendTopicFragment.getTotal(topicFragment)) {
                com.melverio.android.rourou.ui.view.discovery.RecommendTopicFragment.setLoadingMore(topicFragment, true);
                topicFragment.loadMore();
            }
            return;
        }
        if (myGroupFragment != null) {
            if (!MyGroupFragment.isLoading(myGroupFragment)
                    && MyGroupFragment.getContents(myGroupFragment).size() < MyGroupFragment.getTotalCount(myGroupFragment)) {
                MyGroupFragment.setLoading(myGroupFragment, true);
                myGroupFragment.loadContents(false);
            }
            return;
        }
        // Reached only through the FollowingContentsFragment constructor; here the refreshing flag
        // serves as the paging guard.
        if (!FollowingContentsFragment.isRefreshing(fragment)
                && FollowingContentsFragment.getContents(fragment).size() < FollowingContentsFragment.getTotal(fragment)) {
            // Raised before loadContents(false) so repeated end-of-list callbacks during the load
            // are ignored.
            FollowingContentsFragment.setRefreshing(fragment, true);
            fragment.loadContents(false);
        }
    }
}
