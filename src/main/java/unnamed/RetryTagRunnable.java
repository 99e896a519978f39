package unnamed;

import com.melverio.android.rourou.ui.view.discovery.NewestDiscussionFragment;

/**
 * NewestDiscussionFragment: the comment could not be sent; its loading dialog goes away.
 */
public class RetryTagRunnable implements Runnable {

    private final NewestDiscussionFragment fragment;

    public RetryTagRunnable(NewestDiscussionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        NewestDiscussionFragment.getLoadingDialog(fragment).dismiss();
    }
}
