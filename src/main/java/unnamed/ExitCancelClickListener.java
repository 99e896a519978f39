/*
 * Cancel button of PostPictureDiscussionActivity's leave dialog: it only closes the dialog and
 * leaves the activity and its unsent post as they are.
 */
package unnamed;

import android.content.DialogInterface;

import com.melverio.android.rourou.ui.view.topic.PostPictureDiscussionActivity;

/**
 * PostPictureDiscussionActivity's "leave this post?" dialog, cancel: stays on the post.
 */
public class ExitCancelClickListener implements DialogInterface.OnClickListener {

    private final PostPictureDiscussionActivity activity;

    public ExitCancelClickListener(PostPictureDiscussionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
