package unnamed;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.melverio.android.rourou.ui.view.message.NotificationFragment;

/**
 * Scrolling to the last notification loads the next page, once at a time, while the server has
 * more.
 */
public class NotificationLoadMoreListener implements PullToRefreshBase.OnLastItemVisibleListener {

    private final NotificationFragment fragment;

    public NotificationLoadMoreListener(NotificationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLastItemVisible() {
        if (NotificationFragment.isLoading(fragment)
                || NotificationFragment.getNotifications(fragment).size() >= NotificationFragment.getTotal(fragment)) {
            return;
        }
        NotificationFragment.setLoading(fragment, true);
        fragment.loadNotifications(false);
    }
}
