package unnamed;

import android.content.DialogInterface;

import com.melverio.android.rourou.ui.view.channel.PostPictureActivity;

/**
 * The channel's PostPictureActivity, "leave this post?" dialog, cancel: stays on the post.
 */
public class ExitCancelListener implements DialogInterface.OnClickListener {

    private final PostPictureActivity activity;

    public ExitCancelListener(PostPictureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
