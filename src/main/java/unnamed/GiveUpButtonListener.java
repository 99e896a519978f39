package unnamed;

import android.content.DialogInterface;
import android.view.View;

import com.melverio.android.rourou.ui.view.MainActivity;
import com.melverio.android.rourou.ui.widget.TextTagInput;
import com.melverio.android.rourou.ui.view.home.FollowingContentsFragment;

/**
 * The home FollowingContentsFragment's "give up this tag?" dialog: giving up discards the typed text
 * and hides the input; in MainActivity the reply mode ends.
 */
public class GiveUpButtonListener implements DialogInterface.OnClickListener {

    private final FollowingContentsFragment fragment;

    public GiveUpButtonListener(FollowingContentsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        TextTagInput input = FollowingContentsFragment.getTextTagInputField(fragment);
        input.reset();
        input.setVisibility(View.GONE);
        if (FollowingContentsFragment.getHostActivity(fragment) instanceof MainActivity) {
            ((MainActivity) FollowingContentsFragment.getHostActivity(fragment)).endReply();
        }
    }
}
