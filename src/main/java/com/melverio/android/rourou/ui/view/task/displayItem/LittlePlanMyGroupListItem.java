/*
 * Renders one of the user's own groups from a LittlePlan: icon, name, brief, and an unread-message
 * badge taken from the plan's msgNum string. Each time the row is shown it also passes the parsed
 * count to MessageStatisticsManager's setMyGroupMessageCount. setContentData must supply the plan
 * before onShow or getDisplayItemTag, since both dereference it.
 */
package com.melverio.android.rourou.ui.view.task.displayItem;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.biz.data.LittlePlan;
import com.melverio.android.rourou.manager.MessageStatisticsManager;
import com.melverio.android.rourou.ui.base.DisplayListItem;
import com.melverio.android.rourou.ui.view.task.viewHolder.LittlePlanMyGroupViewHolder;
import com.melverio.android.rourou.util.UilUtils;
import com.melverio.android.rourou.util.UrlUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 我的组
 * 
 */
public class LittlePlanMyGroupListItem implements DisplayListItem<LittlePlanMyGroupViewHolder, LittlePlan> {

    private LittlePlan mLittlePlan;

    public LittlePlanMyGroupListItem() {
    }

    @Override
    public void onShow(Context context, LittlePlanMyGroupViewHolder viewHolder, int position, int totalCount) {
        // The group placeholder image is used both while the icon loads and when loading fails.
        ImageLoader.getInstance().displayImage(UrlUtils.getImageUrl(mLittlePlan.getIcon()), viewHolder.mIvGroupIcon,
                UilUtils.genDisplayImagesOptions(R.drawable.ic_recommend_group, R.drawable.ic_recommend_group));

        viewHolder.mTvGroupName.setText(mLittlePlan.getName());
        viewHolder.mTvGroupColonel.setText(mLittlePlan.getBrief());

        // The count stays 0 for a null or non-numeric string; for example, "12" yields 12 while
        // "abc" yields 0.
        String messageNumStr = mLittlePlan.getMsgNum();
        int messageCount = 0;
        if (messageNumStr != null) {
            try {
                messageCount = Integer.parseInt(messageNumStr);
            } catch (NumberFormatException e) {
                // a non-numeric count is treated as 0
            }
        }

        MessageStatisticsManager.getInstance().setMyGroupMessageCount(messageCount);
        // Visibility depends on the raw string, not the parsed number. Null, empty or "0" hides
        // the badge, and any other text, even text that failed to parse, is shown as is.
        if (TextUtils.isEmpty(messageNumStr) || "0".equals(messageNumStr)) {
            viewHolder.mTvGroupMessageCount.setVisibility(View.GONE);
        } else {
            viewHolder.mTvGroupMessageCount.setVisibility(View.VISIBLE);
            viewHolder.mTvGroupMessageCount.setText(messageNumStr);
        }

    }

    @Override
    public Class<LittlePlanMyGroupViewHolder> getViewHolderClazz() {
        return LittlePlanMyGroupViewHolder.class;
    }

    @Override
    public void setContentData(LittlePlan contentData) {
        this.mLittlePlan = contentData;
    }

    @Override
    public LittlePlan getContentData() {
        return mLittlePlan;
    }

    @Override
    public String getDisplayItemTag() {
        return mLittlePlan.getId();
    }

}
