package unnamed;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.melverio.android.rourou.ui.view.channel.MoreChannelsFragment;

/**
 * MoreChannelsFragment's pull to refresh: pulling down reloads the first page (and the carousel), pulling up
 * loads the next page unless a load is under way.
 */
public class ChannelsRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

    private final MoreChannelsFragment fragment;

    public ChannelsRefreshListener(MoreChannelsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        MoreChannelsFragment.setRefreshing(fragment, true);
        MoreChannelsFragment.callLoadChannels(fragment, true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (MoreChannelsFragment.isRefreshing(fragment)) {
            MoreChannelsFragment.getRefreshListView(fragment).onRefreshComplete();
            return;
        }
        MoreChannelsFragment.callLoadChannels(fragment, false);
    }
}
