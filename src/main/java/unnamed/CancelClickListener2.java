package unnamed;

import android.content.DialogInterface;

import com.melverio.android.rourou.ui.view.channel.PostTextActivity;

/**
 * PostTextActivity's "leave this post?" dialog, cancel: stays on the post.
 */
public class CancelClickListener2 implements DialogInterface.OnClickListener {

    private final PostTextActivity activity;

    public CancelClickListener2(PostTextActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
