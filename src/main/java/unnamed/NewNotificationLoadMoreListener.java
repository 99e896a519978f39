package unnamed;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.melverio.android.rourou.ui.view.message.NotificationFragmentNew;

/**
 * Scrolling to the last group message loads the next page, once at a time, while the server has
 * more.
 */
public class NewNotificationLoadMoreListener implements PullToRefreshBase.OnLastItemVisibleListener {

    private final NotificationFragmentNew fragment;

    public NewNotificationLoadMoreListener(NotificationFragmentNew fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLastItemVisible() {
        if (NotificationFragmentNew.isLoading(fragment)
                || NotificationFragmentNew.getMessages(fragment).size() >= NotificationFragmentNew.getTotal(fragment)) {
            return;
        }
        NotificationFragmentNew.setLoading(fragment, true);
        NotificationFragmentNew.loadMessagesFor(fragment, false);
    }
}
