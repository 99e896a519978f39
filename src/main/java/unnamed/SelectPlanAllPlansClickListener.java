/*
 * Click handler that starts ChoosePlanActivity from the context captured at construction.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.melverio.android.rourou.ui.view.task.ChoosePlanActivity;
import com.melverio.android.rourou.ui.view.task.displayItem.SelectPlanGoToItem;

/**
 * The go-to row's "all plans": opens the plan library.
 */
public class SelectPlanAllPlansClickListener implements View.OnClickListener {

    private final Context context;

    public SelectPlanAllPlansClickListener(SelectPlanGoToItem item, Context context) {
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // The cast requires the context to be an Activity; any other Context makes it throw
        // ClassCastException.
        ChoosePlanActivity.actionStart((Activity) context);
    }
}
