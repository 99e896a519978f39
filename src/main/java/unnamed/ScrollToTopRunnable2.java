package unnamed;

import com.melverio.android.rourou.ui.view.discovery.RecommendDiscussionFragment;

/**
 * RecommendDiscussionFragment: after the quick scroll, the list stands at its first discussion.
 */
public class ScrollToTopRunnable2 implements Runnable {

    private final RecommendDiscussionFragment fragment;

    public ScrollToTopRunnable2(RecommendDiscussionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        RecommendDiscussionFragment.getListView(fragment).setSelection(0);
    }
}
