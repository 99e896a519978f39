/*
 * Gives AbsListAdapter a tag and registers seven display item classes under that tag with
 * DisplayItemManager, covering the row kinds of DisplayListItem that this adapter can hold.
 */
package com.melverio.android.rourou.ui.adapter;

import android.content.Context;

import com.melverio.android.rourou.manager.DisplayItemManager;
import com.melverio.android.rourou.ui.base.DisplayListItem;
import com.melverio.android.rourou.ui.view.task.displayItem.LittlePlanAddListItem;
import com.melverio.android.rourou.ui.view.task.displayItem.LittlePlanDailyReadListItem;
import com.melverio.android.rourou.ui.view.task.displayItem.LittlePlanListItem;
import com.melverio.android.rourou.ui.view.task.displayItem.LittlePlanMyGroupListItem;
import com.melverio.android.rourou.ui.view.task.displayItem.LittlePlanRecommendGroupListItem;
import com.melverio.android.rourou.ui.view.task.displayItem.LittlePlanSignInEveryDayListItem;
import com.melverio.android.rourou.ui.view.task.displayItem.LittlePlanSummaryListItem;

public class LittlePlanAdapter extends AbsListAdapter<DisplayListItem>
{

    public LittlePlanAdapter(Context context)
    {
        super(context);
    }

    /**
     * The tag is the simple class name, so every instance of this adapter uses the same key.
     */
    @Override
    protected String getAdapterTag()
    {
        return LittlePlanAdapter.class.getSimpleName();
    }

    @Override
    protected void registerDisplayListItemMap()
    {
        DisplayItemManager.register(getAdapterTag(), LittlePlanListItem.class);
        DisplayItemManager.register(getAdapterTag(), LittlePlanSignInEveryDayListItem.class);
        DisplayItemManager.register(getAdapterTag(), LittlePlanAddListItem.class);
        DisplayItemManager.register(getAdapterTag(), LittlePlanDailyReadListItem.class);
        DisplayItemManager.register(getAdapterTag(), LittlePlanSummaryListItem.class);
        DisplayItemManager.register(getAdapterTag(), LittlePlanMyGroupListItem.class);
        DisplayItemManager.register(getAdapterTag(), LittlePlanRecommendGroupListItem.class);
    }

}
