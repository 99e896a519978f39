/*
 * Confirm button of PostPictureActivity's leave dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.melverio.android.rourou.ui.view.channel.PostPictureActivity;

/**
 * The channel's PostPictureActivity, "leave this post?" dialog, confirm: hides the keyboard and closes the screen.
 */
public class ExitConfirmListener implements DialogInterface.OnClickListener {

    private final PostPictureActivity activity;

    public ExitConfirmListener(PostPictureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // getCurrentFocus is null when no view has focus, so the keyboard is hidden only when a
        // view does have focus, using that view's window token, and this happens before finish
        // closes the screen.
        if (activity.getCurrentFocus() != null) {
            PostPictureActivity.getInputMethodManager(activity).hideSoftInputFromWindow(
                    activity.getCurrentFocus().getWindowToken(), 0);
        }
        activity.finish();
    }
}
