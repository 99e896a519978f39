/*
 * Shows a summary row for a LittlePlan. It always sets the plan's name and middle text. The icon
 * is the today-summary icon only when the type is "todaySummary" and the week icon for any other
 * type. The plan's id serves as the item tag, so setContentData must come first.
 */
package com.melverio.android.rourou.ui.view.task.displayItem;

import android.content.Context;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.biz.data.LittlePlan;
import com.melverio.android.rourou.ui.base.DisplayListItem;
import com.melverio.android.rourou.ui.view.task.viewHolder.LittlePlanSummaryViewHolder;

public class LittlePlanSummaryListItem implements DisplayListItem<LittlePlanSummaryViewHolder, LittlePlan> {

    private LittlePlan mLittlePlan;

    @Override
    public void onShow(Context context, LittlePlanSummaryViewHolder viewHolder, int itemPosition, int size) {
        String summaryType = mLittlePlan.getType();

        // With the constant first, a null type does not throw and falls to the week icon.
        if ("todaySummary".equals(summaryType)) {
            viewHolder.mTvName.setText(mLittlePlan.getName());
            viewHolder.mSummaryIcon.setImageResource(R.drawable.ic_today_summary);

        } else {
            viewHolder.mTvName.setText(mLittlePlan.getName());
            viewHolder.mSummaryIcon.setImageResource(R.drawable.ic_week_summary);
        }
        viewHolder.mTvSummaryMiddle.setText(mLittlePlan.getMiddleInfo());
    }

    @Override
    public String getDisplayItemTag() {
        return mLittlePlan.getId();
    }

    @Override
    public Class<LittlePlanSummaryViewHolder> getViewHolderClazz() {
        return LittlePlanSummaryViewHolder.class;
    }

    @Override
    public void setContentData(LittlePlan littlePlan) {
        mLittlePlan = littlePlan;
    }

    @Override
    public LittlePlan getContentData() {
        return mLittlePlan;
    }
}
