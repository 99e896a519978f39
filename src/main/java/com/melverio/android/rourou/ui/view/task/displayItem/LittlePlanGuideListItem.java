/*
 * A LittlePlan that draws itself into a LittlePlanGuideViewHolder row: onShow copies the brief,
 * name and local image resource into the holder's views. The list identifies it by the plan's id,
 * and it carries no extra content data.
 */
package com.melverio.android.rourou.ui.view.task.displayItem;

import android.content.Context;

import com.melverio.android.rourou.biz.data.LittlePlan;
import com.melverio.android.rourou.ui.base.DisplayListItem;
import com.melverio.android.rourou.ui.view.task.viewHolder.LittlePlanGuideViewHolder;

public class LittlePlanGuideListItem extends LittlePlan implements DisplayListItem<LittlePlanGuideViewHolder, Object> {

    @Override
    public void onShow(Context context, LittlePlanGuideViewHolder viewHolder, int pos, int totalCount) {
        viewHolder.mTvTaskDescription.setText(getBrief());
        viewHolder.mTvTaskName.setText(getName());
        // The avatar comes from a local drawable resource id, not from a downloaded image.
        viewHolder.mIvAvatar.setImageResource(getResId());
    }

    @Override
    public String getDisplayItemId() {
        return getId();
    }

    @Override
    public Class<LittlePlanGuideViewHolder> getViewHolderClazz() {
        return LittlePlanGuideViewHolder.class;
    }

    @Override
    public void setContentData(Object data) {

    }

    @Override
    public Object getContentData() {
        // Always null, because setContentData stores nothing.
        return null;
    }
}
