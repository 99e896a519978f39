package unnamed;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.melverio.android.rourou.ui.view.channel.ChannelsFragment;
import com.melverio.android.rourou.ui.view.discovery.RecommendTopicFragment;
import com.melverio.android.rourou.ui.view.task.PlanFragment;

/**
 * PlanFragment's pull to refresh: pulling down reloads the first page, pulling up loads the next
 * one unless a load is under way.
 */
public class RefreshListener2 implements PullToRefreshBase.OnRefreshListener2<ListView> {

    private PlanFragment fragment;
    private RecommendTopicFragment topicFragment;
    private ChannelsFragment channelsFragment;

    public RefreshListener2(PlanFragment fragment) {
        this.fragment = fragment;
    }

    /** RecommendTopicFragment's hot topics: down reloads them with the top ones, up loads the next page. */
    public RefreshListener2(RecommendTopicFragment fragment) {
        this.topicFragment = fragment;
    }

    /** ChannelsFragment's followed channels: one list without pages, so either pull reloads it. */
    public RefreshListener2(ChannelsFragment fragment) {
        this.channelsFragment = fragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (channelsFragment != null) {
            ChannelsFragment.callRequestChannels(channelsFragment);
            return;
        }
        if (topicFragment != null) {
            RecommendTopicFragment.startRefresh(topicFragment);
            return;
        }
        fragment.loadData(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (channelsFragment != null) {
            ChannelsFragment.callRequestChannels(channelsFragment);
            return;
        }
        if (topicFragment != null) {
            if (!RecommendTopicFragment.getLoadingMore(topicFragment)) {
                RecommendTopicFragment.setLoadingMore(topicFragment, true);
                topicFragment.loadMore();
            }
            return;
        }
        if (PlanFragment.isLoading(fragment)) {
            PlanFragment.getListView(fragment).onRefreshComplete();
            return;
        }
        PlanFragment.setLoading(fragment, true);
        fragment.loadData(false);
    }
}
