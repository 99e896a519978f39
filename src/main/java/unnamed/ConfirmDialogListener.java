package unnamed;

import android.content.DialogInterface;

import com.melverio.android.rourou.ui.view.topic.DiscussionActivity;

/**
 * DiscussionActivity's "give up the comment?" dialog, confirm: the comment is dropped and its input closed.
 */
public class ConfirmDialogListener implements DialogInterface.OnClickListener {

    private final DiscussionActivity activity;

    public ConfirmDialogListener(DiscussionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.onCancel(true);
    }
}
