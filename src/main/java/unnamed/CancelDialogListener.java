/*
 * Handles the cancel button of DiscussionActivity's give-up dialog by only dismissing it, leaving
 * the comment and the activity as they were.
 */
package unnamed;

import android.content.DialogInterface;

import com.melverio.android.rourou.ui.view.topic.DiscussionActivity;

/**
 * DiscussionActivity's "give up the comment?" dialog, cancel: keeps the comment.
 */
public class CancelDialogListener implements DialogInterface.OnClickListener {

    private final DiscussionActivity activity;

    public CancelDialogListener(DiscussionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
