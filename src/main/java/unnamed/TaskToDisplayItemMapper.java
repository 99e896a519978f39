/*
 * Maps each hot Task to a new SelectPlanHotTaskItem that holds that task as its content data.
 */
package unnamed;

import com.melverio.android.rourou.biz.data.Task;
import com.melverio.android.rourou.ui.base.Functional;
import com.melverio.android.rourou.ui.view.task.SelectPlanActivity;
import com.melverio.android.rourou.ui.view.task.displayItem.SelectPlanHotTaskItem;

/**
 * SelectPlanActivity's hot tasks to their rows.
 */
public class TaskToDisplayItemMapper implements Functional.Processor<Task, SelectPlanHotTaskItem> {

    public TaskToDisplayItemMapper(SelectPlanActivity activity) {
    }

    @Override
    public SelectPlanHotTaskItem processToClient(Task task) {
        // A fresh item per call, so no two rows share an item.
        SelectPlanHotTaskItem item = new SelectPlanHotTaskItem();
        item.setContentData(task);
        return item;
    }
}
