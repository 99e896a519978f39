/*
 * Each Plan is wrapped in a new PlanDisplayItem that carries the plan as its content data. The
 * fragment passed in is not stored, so the mapper holds no state between calls.
 */
package unnamed;

import com.melverio.android.rourou.biz.data.Plan;
import com.melverio.android.rourou.ui.base.Functional;
import com.melverio.android.rourou.ui.view.task.PlanFragment;
import com.melverio.android.rourou.ui.view.task.displayItem.PlanDisplayItem;

/**
 * PlanFragment's plans to their rows.
 */
public class PlanDisplayMapper implements Functional.Processor<Plan, PlanDisplayItem> {

    public PlanDisplayMapper(PlanFragment fragment) {
    }

    @Override
    public PlanDisplayItem processToClient(Plan plan) {
        // A new item on every call, so two rows never share an item, even for the same plan.
        PlanDisplayItem item = new PlanDisplayItem();
        item.setContentData(plan);
        return item;
    }
}
