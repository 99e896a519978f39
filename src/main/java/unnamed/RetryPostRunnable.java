package unnamed;

import com.melverio.android.rourou.ui.view.topic.PostTextDiscussionActivity;

/**
 * PostTextDiscussionActivity: the post could not be sent; its loading dialog goes away and it can be sent again.
 */
public class RetryPostRunnable implements Runnable {

    private final PostTextDiscussionActivity activity;

    public RetryPostRunnable(PostTextDiscussionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.getLoadingDialog().dismiss();
        PostTextDiscussionActivity.getActionBar(activity).btnRight.setEnabled(true);
    }
}
