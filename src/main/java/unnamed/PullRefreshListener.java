/*
 * Each instance serves one of two fragments, chosen by the constructor that built it, and the
 * other field stays null. On a pull it checks that fragment's busy flag, sets the flag, and asks
 * for a reload with loadContents(true).
 */
package unnamed;

import android.widget.ListView;

import com.melverio.android.rourou.motionpulltorefresh.PullToRefreshBase;
import com.melverio.android.rourou.ui.view.home.FollowingContentsFragment;

/**
 * A pull on the home FollowingContentsFragment or on SelectContentsFragment: reloads the first page unless a
 * load is under way.
 */
public class PullRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

    private FollowingContentsFragment fragment;
    private com.melverio.android.rourou.ui.view.discovery.SelectContentsFragment selectFragment;

    public PullRefreshListener(FollowingContentsFragment fragment) {
        this.fragment = fragment;
    }

    public PullRefreshListener(com.melverio.android.rourou.ui.view.discovery.SelectContentsFragment fragment) {
        this.selectFragment = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // A non-null selectFragment marks the SelectContentsFragment case. The return keeps
        // control from reaching the FollowingContentsFragment code, whose field is null in this
        // case.
        if (selectFragment != null) {
            if (!com.melverio.android.rourou.ui.view.discovery.SelectContentsFragment.isLoading(selectFragment)) {
                com.melverio.android.rourou.ui.view.discovery.SelectContentsFragment.setLoading(selectFragment, true);
                selectFragment.loadContents(true);
            }
            return;
        }
        if (!FollowingContentsFragment.isRefreshing(fragment)) {
            // The flag is set before the load starts, so a second pull during the load is ignored.
            FollowingContentsFragment.setRefreshing(fragment, true);
            fragment.loadContents(true);
        }
    }
}
