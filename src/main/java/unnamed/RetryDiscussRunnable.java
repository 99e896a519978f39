package unnamed;

import com.melverio.android.rourou.ui.view.topic.PostPictureDiscussionActivity;

/**
 * PostPictureDiscussionActivity: the post could not be sent; its loading dialog goes away and it can be sent again.
 */
public class RetryDiscussRunnable implements Runnable {

    private final PostPictureDiscussionActivity activity;

    public RetryDiscussRunnable(PostPictureDiscussionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.getLoadingDialog().dismiss();
        PostPictureDiscussionActivity.getPostButton(activity).setEnabled(true);
    }
}
