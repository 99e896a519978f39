package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.melverio.android.rourou.ui.view.task.PlanDetailActivity;

import com.melverio.android.rourou.ui.view.tag.NewContentActivity;

/**
 * NewContentActivity's plan row: opens the plan when the content has one; a task-only row does nothing.
 */
public class FirstTagClickListener implements View.OnClickListener {

    private final NewContentActivity activity;
    private final String planId;

    public FirstTagClickListener(NewContentActivity activity, String planId) {
        this.activity = activity;
        this.planId = planId;
    }

    @Override
    public void onClick(View v) {
        if (!TextUtils.isEmpty(planId)) {
            PlanDetailActivity.actionStart(activity, planId);
        }
    }
}
