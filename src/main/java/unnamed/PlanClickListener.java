package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.melverio.android.rourou.ui.view.task.PlanDetailActivity;
import com.melverio.android.rourou.ui.adapter.NewContentAdapter;

/**
 * NewContentAdapter's plan row: opens the plan when the content has one; a task-only row does nothing.
 */
public class PlanClickListener implements View.OnClickListener {

    private final NewContentAdapter adapter;
    private final String planId;

    public PlanClickListener(NewContentAdapter adapter, String planId) {
        this.adapter = adapter;
        this.planId = planId;
    }

    @Override
    public void onClick(View v) {
        if (!TextUtils.isEmpty(planId)) {
            PlanDetailActivity.actionStart(NewContentAdapter.getActivity(adapter), planId);
        }
    }
}
