package unnamed;

import android.content.DialogInterface;

import com.melverio.android.rourou.ui.view.discovery.SelectContentsFragment;

/**
 * SelectContentsFragment's "give up this tag?" dialog: no keeps the tag being typed.
 */
public class NegativeClickListener implements DialogInterface.OnClickListener {

    public NegativeClickListener(SelectContentsFragment fragment) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
