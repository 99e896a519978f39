/*
 * Hands a pull-to-refresh gesture on the discussion list straight to DiscussionActivity.refresh;
 * the refreshView argument is not used.
 */
package unnamed;

import android.widget.ListView;

import com.melverio.android.rourou.motionpulltorefresh.PullToRefreshBase;
import com.melverio.android.rourou.ui.view.topic.DiscussionActivity;

/**
 * DiscussionActivity: pulling the board down reloads its first page.
 */
public class DiscussionRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

    private final DiscussionActivity activity;

    public DiscussionRefreshListener(DiscussionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.refresh();
    }
}
