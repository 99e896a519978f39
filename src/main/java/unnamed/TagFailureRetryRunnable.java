package unnamed;

import com.melverio.android.rourou.ui.view.discovery.RecommendDiscussionFragment;

/**
 * RecommendDiscussionFragment: the comment could not be sent; its loading dialog goes away.
 */
public class TagFailureRetryRunnable implements Runnable {

    private final RecommendDiscussionFragment fragment;

    public TagFailureRetryRunnable(RecommendDiscussionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        RecommendDiscussionFragment.getLoadingDialog(fragment).dismiss();
    }
}
