/*
 * Closes ContentsActivity's floating action menu, with animation, as soon as its list leaves the
 * idle scroll state. Per-frame scroll reports are ignored.
 */
package unnamed;

import android.widget.AbsListView;

import com.github.clans.fab.FloatingActionMenu;
import com.melverio.android.rourou.ui.view.channel.ContentsActivity;

/**
 * ContentsActivity's list starts scrolling: an open add menu closes.
 */
public class ContentsScrollListener implements AbsListView.OnScrollListener {

    private final ContentsActivity activity;

    public ContentsScrollListener(ContentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        FloatingActionMenu menu = activity.getMenu();
        // Both touch scrolling and flinging count as non-idle. A menu that is already closed is
        // left alone.
        if (scrollState != SCROLL_STATE_IDLE && menu.isOpened()) {
            menu.close(true);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
