package unnamed;

import android.content.DialogInterface;

import com.melverio.android.rourou.ui.view.channel.ContentsActivity;
import com.melverio.android.rourou.ui.view.topic.PostTextDiscussionActivity;

/**
 * PostTextDiscussionActivity's "leave this post?" dialog, cancel: stays on the post.
 */
public class DiscardCancelListener implements DialogInterface.OnClickListener {

    private final PostTextDiscussionActivity activity;
    private ContentsActivity contentsActivity;

    public DiscardCancelListener(PostTextDiscussionActivity activity) {
        this.activity = activity;
    }

    /** ContentsActivity's "drop this reply?" dialog, cancel: stays on the reply. */
    public DiscardCancelListener(ContentsActivity activity) {
        this.activity = null;
        this.contentsActivity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
