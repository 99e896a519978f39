package unnamed;

import android.widget.ListView;

import com.melverio.android.rourou.motionpulltorefresh.PullToRefreshBase;
import com.melverio.android.rourou.ui.view.topic.ImageTagProActivity;

/**
 * ImageTagProActivity: its pictures are made on the spot, so a pull has nothing to load and ends at once.
 */
public class PullToRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

    private final ImageTagProActivity activity;

    public PullToRefreshListener(ImageTagProActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        ImageTagProActivity.getRefreshListView(activity).onRefreshComplete();
    }
}
