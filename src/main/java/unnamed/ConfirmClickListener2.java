package unnamed;

import android.content.DialogInterface;

import com.melverio.android.rourou.ui.view.channel.PostTextActivity;

/**
 * PostTextActivity's "leave this post?" dialog, confirm: hides the keyboard and closes the screen (the text stays
 * in the channel's draft).
 */
public class ConfirmClickListener2 implements DialogInterface.OnClickListener {

    private final PostTextActivity activity;

    public ConfirmClickListener2(PostTextActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (activity.getCurrentFocus() != null) {
            PostTextActivity.getInputMethodManager(activity).hideSoftInputFromWindow(
                    activity.getCurrentFocus().getWindowToken(), 0);
        }
        activity.finish();
    }
}
