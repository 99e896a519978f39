/*
 * Adapts the app's own pull-to-refresh callback to the fragment: each pull calls a static entry
 * point with the fragment itself, and the pulled view is not read.
 */
package unnamed;

import android.widget.ListView;

import com.melverio.android.rourou.motionpulltorefresh.PullToRefreshBase;
import com.melverio.android.rourou.ui.view.discovery.RecommendDiscussionFragment;

/**
 * RecommendDiscussionFragment: pulling the list down reloads its first page.
 */
public class RecommendRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

    private final RecommendDiscussionFragment fragment;

    public RecommendRefreshListener(RecommendDiscussionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // Unlike load-more, this has no in-flight guard, so every pull starts a reload.
        RecommendDiscussionFragment.refreshDiscussions(fragment);
    }
}
