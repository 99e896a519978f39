package unnamed;

import com.melverio.android.rourou.ui.view.discovery.NewestDiscussionFragment;

/**
 * NewestDiscussionFragment: after the quick scroll, the list stands at its first discussion.
 */
public class ScrollToTopRunnable implements Runnable {

    private final NewestDiscussionFragment fragment;

    public ScrollToTopRunnable(NewestDiscussionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        NewestDiscussionFragment.getListView(fragment).setSelection(0);
    }
}
