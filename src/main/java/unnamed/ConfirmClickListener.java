package unnamed;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.melverio.android.rourou.ui.view.home.MyGroupFragment;

/**
 * MyGroupFragment's points dialog after a post: its confirm button closes it.
 */
public class ConfirmClickListener implements SweetAlertDialog.OnSweetClickListener,
        android.content.DialogInterface.OnClickListener {

    public ConfirmClickListener(MyGroupFragment fragment) {
    }

    private com.melverio.android.rourou.ui.view.discovery.NewestDiscussionFragment discussionFragment;

    /** NewestDiscussionFragment's "give up this comment?" dialog: its yes empties the comment and closes the input. */
    public ConfirmClickListener(com.melverio.android.rourou.ui.view.discovery.NewestDiscussionFragment fragment) {
        this.discussionFragment = fragment;
    }

    private com.melverio.android.rourou.ui.view.discovery.NewestContentsFragment newestContentsFragment;

    /** The discovery NewestContentsFragment's "give up this tag?" dialog: its yes empties the tag and closes the input. */
    public ConfirmClickListener(com.melverio.android.rourou.ui.view.discovery.NewestContentsFragment fragment) {
        this.newestContentsFragment = fragment;
    }

    @Override
    public void onClick(android.content.DialogInterface dialog, int which) {
        dialog.dismiss();
        if (newestContentsFragment != null) {
            newestContentsFragment.getTextTagInput().reset();
            newestContentsFragment.textTagInputFieldBackClick();
            return;
        }
        discussionFragment.getTextTagInputField().reset();
        discussionFragment.textTagInputFieldBackClick();
    }

    @Override
    public void onClick(SweetAlertDialog sweetAlertDialog) {
        sweetAlertDialog.dismissWithAnimation();
    }
}
