/*
 * Binds an extra-info record to a bespoke-plan row: onShow sets the title and makes the whole row
 * open the record's URL through UrlJumpUtils. Content arrives through setContentData before
 * onShow, and when no content was set the row is left untouched.
 */
package com.melverio.android.rourou.ui.view.task.displayItem;

import android.content.Context;
import android.view.View;

import com.melverio.android.rourou.biz.type.response.QueryPlanResponse.Data.ExtraInfo;
import com.melverio.android.rourou.ui.base.DisplayListItem;
import com.melverio.android.rourou.ui.view.task.viewHolder.BespokePlanViewHolder;
import com.melverio.android.rourou.util.UrlJumpUtils;

public class BespokePlanDisplayItem implements DisplayListItem<BespokePlanViewHolder, ExtraInfo> {

    private ExtraInfo extraInfo;

    @Override
    public void onShow(final Context context, BespokePlanViewHolder viewHolder, int position, int totalCount) {
        // With no content, neither the title nor the click listener is touched, so a recycled
        // holder keeps whatever it showed before.
        if (extraInfo != null) {
            viewHolder.mTvTitle.setText(extraInfo.getTitle());
            viewHolder.mRlytBespokePlan.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // extraInfo is read when the click happens, not when onShow ran, so a later
                    // setContentData changes the URL that opens.
                    UrlJumpUtils.process(extraInfo.getUrl(), context);
                }
            });
        }
    }

    @Override
    public Class<BespokePlanViewHolder> getViewHolderClazz() {
        return BespokePlanViewHolder.class;
    }

    @Override
    public void setContentData(ExtraInfo contentData) {
        this.extraInfo = contentData;
    }

    @Override
    public ExtraInfo getContentData() {
        return extraInfo;
    }

    @Override
    public String getDisplayItemTag() {
        return null;
    }
}
