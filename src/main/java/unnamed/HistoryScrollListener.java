/*
 * Loads older chat messages when the user scrolls to the top of the conversation and the list
 * stops. The listener checks this once per scroll stop, and the activity's loading and
 * history-loaded flags keep requests to one at a time until everything is fetched.
 */
package unnamed;

import android.widget.AbsListView;

import com.melverio.android.rourou.ui.adapter.ChatListAdapter;
import com.melverio.android.rourou.ui.view.chat.controller.SingleChatActivity;

/**
 * Scrolling up to the oldest message shown loads the page before it, once at a time, until the
 * whole history is loaded.
 */
public class HistoryScrollListener implements AbsListView.OnScrollListener {

    private final SingleChatActivity activity;

    public HistoryScrollListener(SingleChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        ChatListAdapter adapter = SingleChatActivity.getChatAdapter(activity);
        // Requires the list to be idle with its first row visible. The adapter must be non-empty,
        // since the first item's message is the anchor. No earlier load may be running, and the
        // history may not be fully loaded.
        if (scrollState == SCROLL_STATE_IDLE && view.getFirstVisiblePosition() == 0 && adapter.getCount() > 0
                && !SingleChatActivity.isLoadingPrevious(activity) && !SingleChatActivity.isHistoryLoaded(activity)) {
            // The flag is set before the request so another idle stop at the top cannot start a
            // second load for the same anchor.
            SingleChatActivity.setLoadingPrevious(activity, true);
            SingleChatActivity.loadMessagesBefore(activity, adapter.getItem(0).getMessage());
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
