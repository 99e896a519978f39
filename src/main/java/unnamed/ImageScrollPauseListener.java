package unnamed;

import android.widget.AbsListView;

import com.melverio.android.rourou.ui.view.home.FollowingContentsFragment;

/**
 * The home FollowingContentsFragment's scrolling: the adapter pauses its image work while the list
 * flings and resumes when it slows down.
 */
public class ImageScrollPauseListener implements AbsListView.OnScrollListener {

    private final FollowingContentsFragment fragment;

    public ImageScrollPauseListener(FollowingContentsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_FLING) {
            FollowingContentsFragment.getAdapter(fragment).pause();
        } else {
            FollowingContentsFragment.getAdapter(fragment).resume();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
