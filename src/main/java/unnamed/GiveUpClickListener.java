package unnamed;

import android.content.DialogInterface;

import com.melverio.android.rourou.ui.view.MainActivity;

import com.melverio.android.rourou.ui.view.home.MyGroupFragment;

/**
 * MyGroupFragment's "give up this tag?" dialog: giving up closes the tag input; in MainActivity the reply mode ends.
 */
public class GiveUpClickListener implements DialogInterface.OnClickListener {

    private final MyGroupFragment fragment;

    public GiveUpClickListener(MyGroupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.closeTextTagInput();
        if (MyGroupFragment.getHostActivity(fragment) instanceof MainActivity) {
            ((MainActivity) MyGroupFragment.getHostActivity(fragment)).endReply();
        }
    }
}
