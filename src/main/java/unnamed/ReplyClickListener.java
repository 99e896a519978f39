/*
 * Forwards each tap to the activity's static submit entry point. The tapped view is not read, so
 * this listener works the same on any view.
 */
package unnamed;

import android.view.View;
import com.melverio.android.rourou.ui.view.tag.NewContentActivity;

/**
 * NewContentActivity's reply button: sends the typed reply.
 */
public class ReplyClickListener implements View.OnClickListener {

    private final NewContentActivity activity;

    public ReplyClickListener(NewContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NewContentActivity.callSubmitReply(activity);
    }
}
