package unnamed;

import android.widget.AbsListView;

import com.melverio.android.rourou.ui.view.home.MyGroupFragment;

/**
 * MyGroupFragment's scrolling: the adapter pauses its image work while the list flings and resumes when it slows
 * down.
 */
public class ScrollListener implements AbsListView.OnScrollListener {

    private final MyGroupFragment fragment;

    public ScrollListener(MyGroupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_FLING) {
            MyGroupFragment.getContentAdapter(fragment).pause();
        } else {
            MyGroupFragment.getContentAdapter(fragment).resume();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
