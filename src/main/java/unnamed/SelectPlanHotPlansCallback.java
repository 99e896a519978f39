/*
 * Receives the answer to SelectPlanActivity's hot plan and task request. A successful answer
 * replaces the screen's stored plans and tasks and rebuilds the list. The pull-to-refresh
 * indicator is stopped in onFinally.
 */
package unnamed;

import com.melverio.android.rourou.biz.BizErrorInfo;
import com.melverio.android.rourou.biz.type.response.HotPlanAndTasksResponse;
import com.melverio.android.rourou.net.NetErrorInfo;
import com.melverio.android.rourou.net.NetResponseListener;
import com.melverio.android.rourou.ui.view.task.SelectPlanActivity;

/**
 * SelectPlanActivity's hot plans and tasks: kept and shown; the pull to refresh ends either way.
 * Errors are left to RequestUtil's toast.
 */
public class SelectPlanHotPlansCallback implements NetResponseListener<HotPlanAndTasksResponse> {

    private final SelectPlanActivity activity;

    public SelectPlanHotPlansCallback(SelectPlanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponseSuccess(HotPlanAndTasksResponse response) {
        // With no data the stored lists keep their previous values, but the rows below are still
        // rebuilt from them.
        if (response.getData() != null) {
            SelectPlanActivity.setPlans(activity, response.getData().getPlan());
            SelectPlanActivity.setTasks(activity, response.getData().getHotTasks());
        }
        SelectPlanActivity.showDisplayItems(activity);
    }

    /**
     * Both failure callbacks return false and leave the stored lists untouched.
     */
    @Override
    public boolean onResponseFailed(BizErrorInfo bizErrorInfo) {
        return false;
    }

    @Override
    public boolean onResponseError(NetErrorInfo netErrorInfo) {
        return false;
    }

    @Override
    public void onFinally() {
        // Stops the refresh indicator whatever the outcome, so the list does not stay in its
        // loading state.
        SelectPlanActivity.getListView(activity).onRefreshComplete();
    }
}
