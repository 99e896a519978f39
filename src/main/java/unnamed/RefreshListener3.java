package unnamed;

import android.widget.ListView;

import com.melverio.android.rourou.motionpulltorefresh.PullToRefreshBase;
import com.melverio.android.rourou.ui.view.user.OtherUserActivity;

/**
 * OtherUserActivity's pull to refresh: reloads the user's profile and first page of discussions.
 */
public class RefreshListener3 implements PullToRefreshBase.OnRefreshListener<ListView> {

    private final OtherUserActivity activity;

    public RefreshListener3(OtherUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        OtherUserActivity.callRefreshUserInfo(activity);
    }
}
