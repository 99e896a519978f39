package unnamed;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.melverio.android.rourou.ui.view.ArticleReplyActivity;

/**
 * ArticleReplyActivity's list end: loads the next page of replies while fewer than the total are held
 * and no load is under way.
 */
public class LastItemVisibleListener3 implements PullToRefreshBase.OnLastItemVisibleListener {

    private final ArticleReplyActivity activity;

    public LastItemVisibleListener3(ArticleReplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLastItemVisible() {
        if (ArticleReplyActivity.getReplies(activity).size() < ArticleReplyActivity.getTotal(activity)
                && !ArticleReplyActivity.isRefreshing(activity)) {
            ArticleReplyActivity.setRefreshing(activity, true);
            ArticleReplyActivity.getListView(activity).setMode(PullToRefreshBase.Mode.PULL_FROM_END);
            ArticleReplyActivity.callLoadReplies(activity, false);
        }
    }
}
