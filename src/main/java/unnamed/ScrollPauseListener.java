package unnamed;

import android.widget.AbsListView;

import com.melverio.android.rourou.ui.view.discovery.SelectContentsFragment;

/**
 * SelectContentsFragment's scrolling: the adapter pauses its image work while the list flings and resumes when
 * it slows down.
 */
public class ScrollPauseListener implements AbsListView.OnScrollListener {

    private final SelectContentsFragment fragment;

    public ScrollPauseListener(SelectContentsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_FLING) {
            SelectContentsFragment.getAdapter(fragment).pause();
        } else {
            SelectContentsFragment.getAdapter(fragment).resume();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
