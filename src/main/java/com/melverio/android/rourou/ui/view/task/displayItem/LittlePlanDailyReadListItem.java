/*
 * Shows one daily-reading entry of a LittlePlan: its brief as the article title and a completion
 * mark when the plan's read flag is set. setContentData must supply the plan before onShow or
 * getDisplayItemTag, since both dereference it.
 */
package com.melverio.android.rourou.ui.view.task.displayItem;

import android.content.Context;
import android.view.View;

import com.melverio.android.rourou.biz.data.LittlePlan;
import com.melverio.android.rourou.ui.base.DisplayListItem;
import com.melverio.android.rourou.ui.view.task.viewHolder.LittlePlanDailyReadViewHolder;

/**
 * 
 * @ClassName: LittlePlanDailyReadListItem
 * @Description: 每日读物
 */

public class LittlePlanDailyReadListItem implements DisplayListItem<LittlePlanDailyReadViewHolder, LittlePlan> {

    private LittlePlan littlePlan;

    public LittlePlanDailyReadListItem() {
    }

    @Override
    public void onShow(Context context, LittlePlanDailyReadViewHolder viewHolder, int position, int totalCount) {
        // The read flag arrives as a string and only the value 1 counts as read, so "0" hides the
        // mark; a non-numeric string makes parseInt throw NumberFormatException.
        boolean isRead = Integer.parseInt(littlePlan.getIsRead()) == 1;
        viewHolder.mIvTaskComplete.setVisibility(isRead ? View.VISIBLE : View.GONE);

        viewHolder.mTvArticleTitle.setText(littlePlan.getBrief());
    }

    @Override
    public Class<LittlePlanDailyReadViewHolder> getViewHolderClazz() {
        return LittlePlanDailyReadViewHolder.class;
    }

    @Override
    public void setContentData(LittlePlan contentData) {
        this.littlePlan = contentData;
    }

    @Override
    public LittlePlan getContentData() {
        return littlePlan;
    }

    @Override
    public String getDisplayItemTag() {
        // The plan id serves as the tag that identifies this row.
        return littlePlan.getId();
    }

}
