/*
 * Opens the group page for the group id of the content NewContentActivity holds. The content is
 * read at click time, so it follows whatever the screen holds then.
 */
package unnamed;

import android.view.View;

import com.melverio.android.rourou.ui.view.group.GroupActivity;

import com.melverio.android.rourou.ui.view.tag.NewContentActivity;

/**
 * NewContentActivity's group title: opens the author's group.
 */
public class GroupTitleClickListener implements View.OnClickListener {

    private final NewContentActivity activity;

    public GroupTitleClickListener(NewContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        GroupActivity.actionStart(activity, NewContentActivity.getContent(activity).getGroupId());
    }
}
