/*
 * Renders one LittlePlan row. It loads the icon from an image URL and shows a free or paid badge
 * for plans tied to a plan id. It adds a completion mark, the executed-day count formatted into a
 * string resource, and the plan name. Content comes in through setContentData, which accepts only
 * LittlePlan instances. onShow, getType and getDisplayItemTag all read that plan, so it must be
 * set first.
 */
package com.melverio.android.rourou.ui.view.task.displayItem;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.biz.RequestUtil;
import com.melverio.android.rourou.biz.data.LittlePlan;
import com.melverio.android.rourou.ui.base.DisplayListItem;
import com.melverio.android.rourou.ui.view.MainActivity;
import com.melverio.android.rourou.ui.view.task.viewHolder.LittlePlanViewHolder;
import com.melverio.android.rourou.util.UilUtils;
import com.melverio.android.rourou.util.UrlUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 
 * @ClassName: LittlePlanListItem
 * @Description: 小计划
 */

public class LittlePlanListItem implements DisplayListItem<LittlePlanViewHolder, Object> {

    private LittlePlan littlePlan;
    /**
     * Both fields are reassigned on every onShow and are marked transient, so Java serialization
     * of this item skips them.
     */
    private transient RequestUtil requestUtil;

    private transient MainActivity mainActivity;

    public LittlePlanListItem() {
    }

    @Override
    public void onShow(Context context, LittlePlanViewHolder viewHolder, int position, int totalCount) {

        // The cast means this item can only be shown inside MainActivity; any other context throws
        // ClassCastException.
        mainActivity = (MainActivity) context;

        requestUtil = RequestUtil.getInstance();
        Resources res = context.getResources();

        // The default avatar serves both as the placeholder while loading and as the image when
        // loading fails.
        ImageLoader.getInstance().displayImage(UrlUtils.getImageUrl(littlePlan.getIcon()), viewHolder.mIvAvatar,
                UilUtils.genDisplayImagesOptions(R.drawable.ic_default_avatar, R.drawable.ic_default_avatar));
        // A plan id of "0" means no badge. Any other id shows one, using the free tag when isFee
        // is 0 and the paid image otherwise.
        if ("0".equals(littlePlan.getPlanId())) {
            viewHolder.mIvPlanFlag.setVisibility(View.GONE);
        } else {
            viewHolder.mIvPlanFlag.setVisibility(View.VISIBLE);
            // 0是免费，1是付费
            if (littlePlan.getIsFee() == 0) {
                viewHolder.mIvPlanFlag.setImageResource(R.drawable.ic_little_plan_tag);

            } else {
                viewHolder.mIvPlanFlag.setImageResource(R.drawable.item_vip_plan);
            }
        }
        // INVISIBLE rather than GONE keeps the mark's space, so the row layout does not shift
        // between finished and unfinished plans.
        if (littlePlan.getCurrentFinished() == 0) {
            viewHolder.mIvRightComplete.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.mIvRightComplete.setVisibility(View.VISIBLE);
        }
        // The executed-day count is the single argument of the have_record_days format string; for
        // example, 5 days fills that placeholder with 5.
        viewHolder.mTvTashFinishCount.setText(String.format(res.getString(R.string.have_record_days),
                littlePlan.getExecutedDays()));
        viewHolder.mTvTaskName.setText(littlePlan.getName());

    }

    public String getType() {
        return littlePlan.getType();
    }

    @Override
    public Class<LittlePlanViewHolder> getViewHolderClazz() {
        return LittlePlanViewHolder.class;
    }

    @Override
    public void setContentData(Object contentData) {
        // Content of any other type is ignored and leaves the previous plan in place.
        if (contentData instanceof LittlePlan) {
            this.littlePlan = (LittlePlan) contentData;
        }
    }

    @Override
    public Object getContentData() {
        return littlePlan;
    }

    @Override
    public String getDisplayItemTag() {
        return littlePlan.getId();
    }

}
