/*
 * Opens PostTextDiscussionActivity for the topic DiscussionActivity is showing, passing the
 * topic's id and title as extras under DiscussionActivity's keys.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.melverio.android.rourou.ui.view.topic.DiscussionActivity;
import com.melverio.android.rourou.ui.view.topic.PostTextDiscussionActivity;
import com.oguzdev.circularfloatingactionmenu.library.FloatingActionMenu;

/**
 * DiscussionActivity's floating menu, text button: closes the menu and opens the text post of this topic.
 */
public class MenuDiscussButtonListener implements View.OnClickListener {

    private final DiscussionActivity activity;
    private final FloatingActionMenu menu;

    public MenuDiscussButtonListener(DiscussionActivity activity, FloatingActionMenu menu) {
        this.activity = activity;
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {
        // Closed with animation before leaving, so the menu is not left open on return.
        menu.close(true);
        Intent intent = new Intent(activity, PostTextDiscussionActivity.class);
        intent.putExtra(DiscussionActivity.EXTRA_TOPIC_ID, activity.mTopicId);
        intent.putExtra(DiscussionActivity.EXTRA_TOPIC_TITLE, activity.mTopicTitle);
        // Started for a result under REQUEST_CODE_DISCUSS_TOPIC, so DiscussionActivity can tell
        // this result apart from others.
        activity.startActivityForResult(intent, DiscussionActivity.REQUEST_CODE_DISCUSS_TOPIC);
    }
}
