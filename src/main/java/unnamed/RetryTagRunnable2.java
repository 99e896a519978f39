package unnamed;

import com.melverio.android.rourou.ui.view.topic.DiscussionActivity;

/**
 * DiscussionActivity: the tag request could not be sent; its loading dialog goes away.
 */
public class RetryTagRunnable2 implements Runnable {

    private final DiscussionActivity activity;

    public RetryTagRunnable2(DiscussionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.getLoadingDialog().dismiss();
    }
}
