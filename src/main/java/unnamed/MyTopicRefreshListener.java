package unnamed;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.melverio.android.rourou.ui.view.topic.MyTopicFragment;

/**
 * MyTopicFragment: pulling the list down asks again for the topics I follow.
 */
public class MyTopicRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

    private final MyTopicFragment fragment;

    public MyTopicRefreshListener(MyTopicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        MyTopicFragment.queryMyTopics(fragment);
    }
}
