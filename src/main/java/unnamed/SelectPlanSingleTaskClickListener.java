/*
 * Click handler that starts SingleTaskActivity from the context captured at construction.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.melverio.android.rourou.ui.view.task.SingleTaskActivity;
import com.melverio.android.rourou.ui.view.task.displayItem.SelectPlanGoToItem;

/**
 * The go-to row's "all tasks": opens the single tasks by category.
 */
public class SelectPlanSingleTaskClickListener implements View.OnClickListener {

    private final Context context;

    public SelectPlanSingleTaskClickListener(SelectPlanGoToItem item, Context context) {
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // The context must be an Activity for this cast; any other Context throws
        // ClassCastException.
        SingleTaskActivity.actionStart((Activity) context);
    }
}
