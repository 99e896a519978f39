package unnamed;

import android.content.DialogInterface;

import com.melverio.android.rourou.ui.view.user.OtherUserActivity;

/**
 * OtherUserActivity's "discard the tag?" dialog, cancel: keeps the tag being typed.
 */
public class DiscardCancelListener2 implements DialogInterface.OnClickListener {

    private final OtherUserActivity activity;

    public DiscardCancelListener2(OtherUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
