/*
 * SelectPlanActivity gets the same mapping as PlanFragment: each Plan goes into a fresh
 * PlanDisplayItem as its content data. The activity argument is not stored, so calls share no
 * state.
 */
package unnamed;

import com.melverio.android.rourou.biz.data.Plan;
import com.melverio.android.rourou.ui.base.Functional;
import com.melverio.android.rourou.ui.view.task.SelectPlanActivity;
import com.melverio.android.rourou.ui.view.task.displayItem.PlanDisplayItem;

/**
 * SelectPlanActivity's plans to their rows.
 */
public class PlanToDisplayItemMapper implements Functional.Processor<Plan, PlanDisplayItem> {

    public PlanToDisplayItemMapper(SelectPlanActivity activity) {
    }

    @Override
    public PlanDisplayItem processToClient(Plan plan) {
        // Built anew for each plan, so rows never share an item.
        PlanDisplayItem item = new PlanDisplayItem();
        item.setContentData(plan);
        return item;
    }
}
