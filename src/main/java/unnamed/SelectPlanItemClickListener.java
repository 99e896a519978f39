/*
 * Routes a tap on a SelectPlanActivity row by the type of the item behind it. Plans go to
 * PlanDetailActivity with the plan id, and hot tasks go to TaskDetailActivity with their id and
 * type; any other item type is ignored.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.melverio.android.rourou.biz.data.Task;
import com.melverio.android.rourou.ui.view.task.PlanDetailActivity;
import com.melverio.android.rourou.ui.view.task.SelectPlanActivity;
import com.melverio.android.rourou.ui.view.task.TaskDetailActivity;
import com.melverio.android.rourou.ui.view.task.displayItem.PlanDisplayItem;
import com.melverio.android.rourou.ui.view.task.displayItem.SelectPlanHotTaskItem;

/**
 * SelectPlanActivity's rows: a plan opens its detail, a hot task its task detail; titles and the
 * go-to row do nothing here.
 */
public class SelectPlanItemClickListener implements AdapterView.OnItemClickListener {

    private final SelectPlanActivity activity;

    public SelectPlanItemClickListener(SelectPlanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is fetched through the AdapterView, so the list itself interprets the position;
        // a null item fails both instanceof checks and nothing opens.
        Object item = parent.getItemAtPosition(position);
        if (item instanceof PlanDisplayItem) {
            PlanDetailActivity.actionStart(activity, ((PlanDisplayItem) item).getContentData().getId());
        } else if (item instanceof SelectPlanHotTaskItem) {
            Task task = ((SelectPlanHotTaskItem) item).getContentData();
            // Task detail needs both the id and the task type, while plan detail takes the id
            // alone.
            TaskDetailActivity.actionStart(activity, task.getId(), task.getType());
        }
    }
}
