/*
 * Registered as the two-way refresh listener of the group message list. Both directions set the
 * fragment's loading flag before calling loadMessagesFor, passing true to reload from the first
 * page and false to fetch the next page.
 */
package unnamed;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.melverio.android.rourou.ui.view.message.NotificationFragmentNew;

/**
 * Pull down reloads the group messages from page 1; pull up loads the next page while the server
 * has more.
 */
public class NewNotificationRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

    private final NotificationFragmentNew fragment;

    public NewNotificationRefreshListener(NotificationFragmentNew fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        NotificationFragmentNew.setLoading(fragment, true);
        NotificationFragmentNew.loadMessagesFor(fragment, true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // For example, holding 20 messages of 45 in total fetches the next page. With 45 of 45, or
        // with a load already running, no request is made and the pull-up indicator is stopped
        // here instead.
        if (!NotificationFragmentNew.isLoading(fragment)
                && NotificationFragmentNew.getMessages(fragment).size() < NotificationFragmentNew.getTotal(fragment)) {
            NotificationFragmentNew.setLoading(fragment, true);
            NotificationFragmentNew.loadMessagesFor(fragment, false);
        } else {
            refreshView.onRefreshComplete();
        }
    }
}
