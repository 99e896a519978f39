package unnamed;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.melverio.android.rourou.ui.view.task.SelectPlanActivity;

/**
 * SelectPlanActivity's pull to refresh: asks for the hot plans and tasks again.
 */
public class SelectPlanRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

    private final SelectPlanActivity activity;

    public SelectPlanRefreshListener(SelectPlanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        SelectPlanActivity.reload(activity);
    }
}
