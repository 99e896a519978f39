package unnamed;

import android.content.DialogInterface;

import com.melverio.android.rourou.ui.view.home.MyGroupFragment;

/**
 * The "give up this tag?" dialogs' cancel button: the tag being typed stays.
 */
public class CancelClickListener implements DialogInterface.OnClickListener {

    public CancelClickListener(MyGroupFragment fragment) {
    }

    /** NewestDiscussionFragment's "give up this comment?" dialog. */
    public CancelClickListener(com.melverio.android.rourou.ui.view.discovery.NewestDiscussionFragment fragment) {
    }

    /** The discovery NewestContentsFragment's "give up this tag?" dialog. */
    public CancelClickListener(com.melverio.android.rourou.ui.view.discovery.NewestContentsFragment fragment) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
