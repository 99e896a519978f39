package unnamed;

import android.content.DialogInterface;

import com.melverio.android.rourou.ui.view.discovery.SelectContentsFragment;

/**
 * SelectContentsFragment's "give up this tag?" dialog: yes empties the tag and closes the input.
 */
public class PositiveClickListener implements DialogInterface.OnClickListener {

    private final SelectContentsFragment fragment;

    public PositiveClickListener(SelectContentsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        SelectContentsFragment.getTagInput(fragment).reset();
        fragment.textTagInputFieldBackClick();
    }
}
