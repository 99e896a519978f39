/*
 * Both pull gestures share NotificationFragment's loading flag: each sets the flag before calling
 * loadNotifications. True asks for a reload from the start and false asks for the next page.
 */
package unnamed;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.melverio.android.rourou.ui.view.message.NotificationFragment;

/**
 * Pull down reloads the notifications from page 1; pull up loads the next page while the server
 * has more.
 */
public class NotificationRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

    private final NotificationFragment fragment;

    public NotificationRefreshListener(NotificationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // A pull down sets the flag and reloads even while another load is running.
        NotificationFragment.setLoading(fragment, true);
        fragment.loadNotifications(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (!NotificationFragment.isLoading(fragment)
                && NotificationFragment.getNotifications(fragment).size() < NotificationFragment.getTotal(fragment)) {
            NotificationFragment.setLoading(fragment, true);
            fragment.loadNotifications(false);
        } else {
            // Nothing is loaded here, so the pull is ended at once; otherwise the view would stay
            // in its refreshing state.
            refreshView.onRefreshComplete();
        }
    }
}
