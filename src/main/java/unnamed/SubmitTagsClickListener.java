/*
 * Click handler for UserSelectTagsActivity's submit button.
 */
package unnamed;

import android.view.View;

import com.melverio.android.rourou.ui.view.login.UserSelectTagsActivity;

/**
 * UserSelectTagsActivity's submit button: saves the profile with the chosen tags.
 */
public class SubmitTagsClickListener implements View.OnClickListener {

    private final UserSelectTagsActivity activity;

    public SubmitTagsClickListener(UserSelectTagsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The listener passes no data, so the activity's static request method takes the chosen
        // tags from the activity's own state.
        UserSelectTagsActivity.requestSubmitUserInfo(activity);
    }
}
