/*
 * Negative button of RecommendDiscussionFragment's discard dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.melverio.android.rourou.ui.view.discovery.RecommendDiscussionFragment;

/**
 * RecommendDiscussionFragment's "give up the comment?" dialog, no: keeps the comment.
 */
public class TagCancelClickListener implements DialogInterface.OnClickListener {

    private final RecommendDiscussionFragment fragment;

    public TagCancelClickListener(RecommendDiscussionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only the dialog closes; the typed comment and its input field stay as they were, unlike
        // the confirm button, which resets them.
        dialog.dismiss();
    }
}
