/*
 * A content-free row that wires two click targets, all plans and single task. It does this on each
 * show, and each listener gets this item and the context. It has no id and ignores any content set
 * on it.
 */
package com.melverio.android.rourou.ui.view.task.displayItem;

import android.content.Context;

import com.melverio.android.rourou.ui.base.DisplayListItem;
import com.melverio.android.rourou.ui.view.task.viewHolder.SelectPlanGoToViewHolder;

import unnamed.SelectPlanAllPlansClickListener;
import unnamed.SelectPlanSingleTaskClickListener;

public class SelectPlanGoToItem implements DisplayListItem<SelectPlanGoToViewHolder, Object>
{
    @Override
    public void onShow(Context context, SelectPlanGoToViewHolder selectPlanGoToViewHolder, int pos, int totalCount)
    {
        // New listeners are set on every bind, so a reused holder always points at the current
        // item and context.
        selectPlanGoToViewHolder.mRlytAllPlans.setOnClickListener(new SelectPlanAllPlansClickListener(SelectPlanGoToItem.this,context));
        selectPlanGoToViewHolder.mRlytSingleTask.setOnClickListener(new SelectPlanSingleTaskClickListener(SelectPlanGoToItem.this,context));
    }

    @Override
    public String getDisplayItemId()
    {
        // Null id; the row is identified only by its position and class.
        return null;
    }

    @Override
    public Class<SelectPlanGoToViewHolder> getViewHolderClazz()
    {
        return SelectPlanGoToViewHolder.class;
    }


    @Override
    public void setContentData(Object contentData)
    {

    }

    @Override
    public Object getContentData()
    {
        return null;
    }
}
