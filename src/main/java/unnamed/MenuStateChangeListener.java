/*
 * Keeps the floating menu's icon rotation in step with the menu, setting it on open and resetting
 * it to zero on close, with no animation.
 */
package unnamed;

import android.widget.ImageView;

import com.melverio.android.rourou.ui.view.topic.DiscussionActivity;
import com.oguzdev.circularfloatingactionmenu.library.FloatingActionMenu;

/**
 * DiscussionActivity's floating menu: its icon turns by 45 degrees while the menu is open.
 */
public class MenuStateChangeListener implements FloatingActionMenu.MenuStateChangeListener {

    private final DiscussionActivity activity;
    private final ImageView icon;

    public MenuStateChangeListener(DiscussionActivity activity, ImageView icon) {
        this.activity = activity;
        this.icon = icon;
    }

    @Override
    public void onMenuOpened(FloatingActionMenu menu) {
        // setRotation sets an absolute angle, so repeated opens stay at 45 rather than adding up.
        icon.setRotation(45);
    }

    @Override
    public void onMenuClosed(FloatingActionMenu menu) {
        icon.setRotation(0);
    }
}
