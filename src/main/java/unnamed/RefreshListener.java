/*
 * Serves pulls from two pull-to-refresh libraries, the handmark one and the app's
 * motionpulltorefresh one, through one listener type. Each constructor fills exactly one target
 * field, and both onRefresh overloads share reload.
 */
package unnamed;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.melverio.android.rourou.ui.view.discovery.NewestDiscussionFragment;
import com.melverio.android.rourou.ui.view.home.MyGroupFragment;
import com.melverio.android.rourou.ui.view.tag.NewContentActivity;

/**
 * A pull on a list reloads it: NewContentActivity's content and replies; MyGroupFragment's group (then its
 * information, members and contents).
 */
public class RefreshListener implements PullToRefreshBase.OnRefreshListener<ListView>,
        com.melverio.android.rourou.motionpulltorefresh.PullToRefreshBase.OnRefreshListener<ListView> {

    /**
     * Of the four targets, only the one given to the constructor is set; nothing here assigns the
     * others, so they stay null.
     */
    private NewContentActivity contentActivity;
    private MyGroupFragment myGroupFragment;
    private NewestDiscussionFragment discussionFragment;
    private com.melverio.android.rourou.ui.view.discovery.NewestContentsFragment newestContentsFragment;

    public RefreshListener(NewContentActivity activity) {
        this.contentActivity = activity;
    }

    public RefreshListener(MyGroupFragment fragment) {
        this.myGroupFragment = fragment;
    }

    /** NewestDiscussionFragment's feed: a pull reloads its first page. */
    public RefreshListener(NewestDiscussionFragment fragment) {
        this.discussionFragment = fragment;
    }

    /** The discovery NewestContentsFragment's feed: a pull reloads its first page. */
    public RefreshListener(com.melverio.android.rourou.ui.view.discovery.NewestContentsFragment fragment) {
        this.newestContentsFragment = fragment;
    }

    /**
     * This overload is called by the handmark library's list view.
     */
    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        reload();
    }

    /**
     * This overload is called by the app's own pull-to-refresh view, and it reaches the same
     * reload.
     */
    @Override
    public void onRefresh(com.melverio.android.rourou.motionpulltorefresh.PullToRefreshBase<ListView> refreshView) {
        reload();
    }

    /**
     * Checks the targets in a fixed order and calls the first non-null one. If the constructor
     * received null, a pull does nothing.
     */
    private void reload() {
        if (contentActivity != null) {
            contentActivity.loadContent();
        } else if (myGroupFragment != null) {
            MyGroupFragment.callLoadMyGroup(myGroupFragment);
        } else if (discussionFragment != null) {
            NewestDiscussionFragment.queryFirstPage(discussionFragment);
        } else if (newestContentsFragment != null) {
            newestContentsFragment.loadContents(true);
        }
    }
}
