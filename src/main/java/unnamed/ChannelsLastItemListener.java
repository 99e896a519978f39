package unnamed;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.melverio.android.rourou.ui.view.channel.MoreChannelsFragment;

/**
 * MoreChannelsFragment's list reached its end: the next page loads while more channels remain and no load
 * is under way.
 */
public class ChannelsLastItemListener implements PullToRefreshBase.OnLastItemVisibleListener {

    private final MoreChannelsFragment fragment;

    public ChannelsLastItemListener(MoreChannelsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLastItemVisible() {
        if (!MoreChannelsFragment.isRefreshing(fragment)
                && MoreChannelsFragment.getMoreChannels(fragment).size() < MoreChannelsFragment.getTotal(fragment)) {
            MoreChannelsFragment.setRefreshing(fragment, true);
            MoreChannelsFragment.callLoadChannels(fragment, false);
        }
    }
}
