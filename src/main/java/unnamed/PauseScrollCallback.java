package unnamed;

import android.widget.AbsListView;

import com.melverio.android.rourou.ui.view.discovery.NewestContentsFragment;

/**
 * The discovery NewestContentsFragment's scrolling: the adapter pauses its image work while the list flings
 * and resumes when it slows down.
 */
public class PauseScrollCallback implements AbsListView.OnScrollListener {

    private final NewestContentsFragment fragment;

    public PauseScrollCallback(NewestContentsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_FLING) {
            NewestContentsFragment.getContentAdapter(fragment).pause();
        } else {
            NewestContentsFragment.getContentAdapter(fragment).resume();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
