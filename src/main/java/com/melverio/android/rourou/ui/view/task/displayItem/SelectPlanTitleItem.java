/*
 * A list row that shows one header string. The text is given through setContentData and is written
 * to the holder's title view on each show.
 */
package com.melverio.android.rourou.ui.view.task.displayItem;

import android.content.Context;

import com.melverio.android.rourou.ui.base.DisplayListItem;
import com.melverio.android.rourou.ui.view.task.viewHolder.SelectPlanTitleViewHolder;

public class SelectPlanTitleItem implements DisplayListItem<SelectPlanTitleViewHolder, String>
{
    /**
     * Null until setContentData is called; setText then receives null.
     */
    private String title;

    @Override
    public void onShow(Context context, SelectPlanTitleViewHolder selectPlanTitleViewHolder, int pos, int totalCount)
    {
        // Rewritten on every show, so a reused holder always shows this item's title.
        selectPlanTitleViewHolder.mTvTitle.setText(title);
    }

    @Override
    public String getDisplayItemId()
    {
        return null;
    }

    @Override
    public Class<SelectPlanTitleViewHolder> getViewHolderClazz()
    {
        return SelectPlanTitleViewHolder.class;
    }

    @Override
    public void setContentData(String title)
    {
        this.title = title;
    }

    @Override
    public String getContentData()
    {
        return title;
    }
}
