package unnamed;

import android.content.DialogInterface;

import com.melverio.android.rourou.ui.view.home.FollowingContentsFragment;

/**
 * The home FollowingContentsFragment's "give up this tag?" dialog: cancel keeps the tag being typed.
 */
public class CancelButtonListener implements DialogInterface.OnClickListener {

    private final FollowingContentsFragment fragment;

    public CancelButtonListener(FollowingContentsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
