/*
 * On a pull-to-refresh gesture, marks ContentsActivity as loading and asks it to load its contents
 * with the true flag.
 */
package unnamed;

import android.widget.ListView;

import com.melverio.android.rourou.motionpulltorefresh.PullToRefreshBase;
import com.melverio.android.rourou.ui.view.channel.ContentsActivity;

/**
 * ContentsActivity's pull down: the channel's contents load again from the first page.
 */
public class ContentsRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

    private final ContentsActivity activity;

    public ContentsRefreshListener(ContentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // The loading flag is set first so that the end-of-list listener, which checks isLoading,
        // does not start a second load while this one runs.
        activity.setLoading(true);
        activity.loadContents(true);
    }
}
