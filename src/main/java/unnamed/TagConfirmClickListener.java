package unnamed;

import android.content.DialogInterface;

import com.melverio.android.rourou.ui.view.discovery.RecommendDiscussionFragment;

/**
 * RecommendDiscussionFragment's "give up the comment?" dialog, yes: the comment is emptied and its input closes.
 */
public class TagConfirmClickListener implements DialogInterface.OnClickListener {

    private final RecommendDiscussionFragment fragment;

    public TagConfirmClickListener(RecommendDiscussionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        fragment.getTextTagInputField().reset();
        fragment.textTagInputFieldBackClick();
    }
}
