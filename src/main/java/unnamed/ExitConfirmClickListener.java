/*
 * Confirm button of PostPictureDiscussionActivity's leave dialog; it drops the post by finishing
 * the activity.
 */
package unnamed;

import android.content.DialogInterface;

import com.melverio.android.rourou.ui.view.topic.PostPictureDiscussionActivity;

/**
 * PostPictureDiscussionActivity's "leave this post?" dialog, confirm: the screen closes.
 */
public class ExitConfirmClickListener implements DialogInterface.OnClickListener {

    private final PostPictureDiscussionActivity activity;

    public ExitConfirmClickListener(PostPictureDiscussionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog is dismissed first, so it does not stay attached to the window of an activity
        // that is finishing.
        dialog.dismiss();
        activity.finish();
    }
}
