/*
 * Binds a Plan to a card. It loads the list image through Glide and fills the usage count, weight
 * effect, period, title, struck-through market price, current fees and remaining days. A nonzero
 * fee flag puts a VIP icon before the title. The visibility of the price block, remaining-days
 * block, bought label and in-use label comes from the selected, fee, bought and executed-days
 * fields. These are reset first, so a holder bound again keeps nothing from an earlier plan.
 */
package com.melverio.android.rourou.ui.view.task.displayItem;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.biz.data.Plan;
import com.melverio.android.rourou.ui.base.DisplayListItem;
import com.melverio.android.rourou.ui.view.task.viewHolder.PlanViewHolder;
import com.melverio.android.rourou.util.DimenUtils;
import com.melverio.android.rourou.util.GlideUtils;

public class PlanDisplayItem implements DisplayListItem<PlanViewHolder, Plan> {

    private Plan plan;

    @Override
    public void onShow(Context context, PlanViewHolder viewHolder, int itemPosition, int size) {
        GlideUtils.loadContentImage(context, plan.getListImage(), viewHolder.mIvBg);
        viewHolder.mTvHowManyPeople.setText(String.format(context.getString(R.string.how_many_people_in_using), plan.getSelectCount()));
        viewHolder.mTvLoseWeight.setText(String.format(context.getString(R.string.lose_weight), plan.getPlanEffect()));
        viewHolder.mTvPeriod.setText(String.format(context.getString(R.string.plan_period), plan.getTimeDemand()));
        viewHolder.mTvTitle.setText(plan.getName());
        viewHolder.mTvOriginalPrice.setText(context.getResources().getString(R.string.original_price) + plan.getMarketPrice());

        viewHolder.mTvCurrentPrice.setText(plan.getFees());
        viewHolder.mTvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // The count includes the current day: a 21-day plan with 5 executed days shows 21 - 5 + 1
        // = 17.
        viewHolder.mTvRemainDays.setText(String.valueOf(plan.getTimeDemand() - plan.getExecutedDays() + 1));
        if (plan.getIsFee() != 0) {
            Drawable drawable = context.getResources().getDrawable(R.drawable.vip_plan_title);
            // setCompoundDrawables draws with the drawable's current bounds, so without setBounds
            // the icon would have zero size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            viewHolder.mTvTitle.setCompoundDrawables(drawable, null, null, null);
            viewHolder.mTvTitle.setCompoundDrawablePadding(DimenUtils.dp2px(context, 3));
        } else {
            // Clears the icon for free plans, so a holder that showed a paid plan before drops it.
            viewHolder.mTvTitle.setCompoundDrawables(null, null, null, null);
        }


        // All three are hidden first, and the checks below turn some back on.
        viewHolder.mLlytPrice.setVisibility(View.GONE);
        viewHolder.mRlytRemainDays.setVisibility(View.GONE);
        viewHolder.mTvHadBuy.setVisibility(View.GONE);

        if (plan.getSelected() == 1) {
            viewHolder.mTvInUsing.setVisibility(View.VISIBLE);
            viewHolder.mRlytRemainDays.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mTvInUsing.setVisibility(View.GONE);
            viewHolder.mRlytRemainDays.setVisibility(View.GONE);
        }
        // Fee 0 keeps price and bought hidden. For fee 1, a bought plan shows remaining days if it
        // is selected or already started, and otherwise the bought label; an unbought plan shows
        // the price. For example, fee 1, bought, not selected and 0 executed days shows only the
        // bought label, while 3 executed days would show remaining days. Other fee values keep the
        // result of the selected check.
        switch (plan.getIsFee()) {
            case 0:
                viewHolder.mLlytPrice.setVisibility(View.GONE);
                viewHolder.mTvHadBuy.setVisibility(View.GONE);
                break;
            case 1:
                if (plan.getHadBuy() == 1) {
                    if (plan.getSelected() == 1) {
                        viewHolder.mRlytRemainDays.setVisibility(View.VISIBLE);
                    } else {
                        if (plan.getExecutedDays() != 0) {
                            viewHolder.mRlytRemainDays.setVisibility(View.VISIBLE);
                        } else {
                            viewHolder.mTvHadBuy.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    viewHolder.mLlytPrice.setVisibility(View.VISIBLE);
                }

                break;
        }
    }

    @Override
    public String getDisplayItemTag() {
        return null;
    }

    @Override
    public Class<PlanViewHolder> getViewHolderClazz() {
        return PlanViewHolder.class;
    }

    @Override
    public void setContentData(Plan plan) {
        this.plan = plan;
    }

    @Override
    public Plan getContentData() {
        return plan;
    }
}
