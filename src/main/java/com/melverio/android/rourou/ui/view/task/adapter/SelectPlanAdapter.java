/*
 * Adapter for the select-plan list. It keys its registrations by its own class name as the domain
 * category. It registers, under that category, the four row classes that SelectPlanActivity
 * builds: titles, the go-to row, hot task rows and plan rows.
 */
package com.melverio.android.rourou.ui.view.task.adapter;

import android.content.Context;

import com.melverio.android.rourou.ui.adapter.AbsListAdapter;
import com.melverio.android.rourou.ui.base.DisplayListItem;
import com.melverio.android.rourou.ui.router.DisplayItemWithDomainManager;
import com.melverio.android.rourou.ui.view.task.displayItem.PlanDisplayItem;
import com.melverio.android.rourou.ui.view.task.displayItem.SelectPlanGoToItem;
import com.melverio.android.rourou.ui.view.task.displayItem.SelectPlanHotTaskItem;
import com.melverio.android.rourou.ui.view.task.displayItem.SelectPlanTitleItem;

public class SelectPlanAdapter extends AbsListAdapter<DisplayListItem>
{
    /**
     * The value returned by getDomainCategory must match the key used in registerViewHolderMap,
     * and both use this one constant.
     */
    private static final String domainCategory = SelectPlanAdapter.class.getSimpleName();

    public SelectPlanAdapter(Context context)
    {
        super(context);
    }

    @Override
    protected String getDomainCategory()
    {
        return domainCategory;
    }

    @Override
    protected void registerViewHolderMap()
    {
        // Each row class supplies its view holder class through getViewHolderClazz.
        DisplayItemWithDomainManager.reg(domainCategory, SelectPlanTitleItem.class);
        DisplayItemWithDomainManager.reg(domainCategory, SelectPlanGoToItem.class);
        DisplayItemWithDomainManager.reg(domainCategory, SelectPlanHotTaskItem.class);
        DisplayItemWithDomainManager.reg(domainCategory, PlanDisplayItem.class);
    }
}
