package unnamed;

import com.melverio.android.rourou.motionpulltorefresh.PullToRefreshBase;
import com.melverio.android.rourou.ui.view.channel.ContentsActivity;

/**
 * ContentsActivity's list reached its end: the next page loads while more contents remain and no load is under
 * way.
 */
public class ContentsLastItemListener implements PullToRefreshBase.OnLastItemVisibleListener {

    private final ContentsActivity activity;

    public ContentsLastItemListener(ContentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLastItemVisible() {
        if (!activity.isLoading() && activity.getContents().size() < activity.getTotal()) {
            activity.setLoading(true);
            activity.loadContents(false);
        }
    }
}
