package unnamed;

import android.content.DialogInterface;
import android.view.View;

import com.melverio.android.rourou.ui.view.user.OtherUserActivity;

/**
 * OtherUserActivity's "discard the tag?" dialog, confirm: drops the typed tag and closes the input.
 */
public class DiscardConfirmListener2 implements DialogInterface.OnClickListener {

    private final OtherUserActivity activity;

    public DiscardConfirmListener2(OtherUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        OtherUserActivity.getTagInputField(activity).reset();
        OtherUserActivity.getTagInputField(activity).setVisibility(View.GONE);
    }
}
