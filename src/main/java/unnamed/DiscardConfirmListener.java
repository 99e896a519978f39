package unnamed;

import android.content.DialogInterface;

import com.melverio.android.rourou.ui.view.channel.ContentsActivity;
import com.melverio.android.rourou.ui.view.topic.PostTextDiscussionActivity;

/**
 * PostTextDiscussionActivity's "leave this post?" dialog, confirm: the text is dropped and the screen closes.
 */
public class DiscardConfirmListener implements DialogInterface.OnClickListener {

    private final PostTextDiscussionActivity activity;
    private ContentsActivity contentsActivity;

    public DiscardConfirmListener(PostTextDiscussionActivity activity) {
        this.activity = activity;
    }

    /** ContentsActivity's "drop this reply?" dialog, confirm: the tag input is cleared and closes. */
    public DiscardConfirmListener(ContentsActivity activity) {
        this.activity = null;
        this.contentsActivity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (contentsActivity != null) {
            contentsActivity.getTagInput().reset();
            contentsActivity.getTagInput().setVisibility(android.view.View.GONE);
            return;
        }
        activity.finish();
    }
}
