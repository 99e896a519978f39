/*
 * Opens the user page of the author of NewContentActivity's current content when the avatar is
 * clicked, reading the content at click time rather than when the listener is made.
 */
package unnamed;

import android.view.View;

import com.melverio.android.rourou.util.GoUtils;

import com.melverio.android.rourou.ui.view.tag.NewContentActivity;

/**
 * NewContentActivity's avatar: opens the author's page.
 */
public class AvatarClickListener implements View.OnClickListener {

    private final NewContentActivity activity;

    public AvatarClickListener(NewContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        GoUtils.toUser(activity, NewContentActivity.getContent(activity).getUserId());
    }
}
