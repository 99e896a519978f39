/*
 * Binds a list of Plan records into plan-selection rows built from item_plan, each showing the
 * plan's image, title, period, weight effect, user count and prices, with a VIP icon for fee
 * plans. getView inflates a row once, caches its child views in a ViewHolder kept as the view's
 * tag, and on every bind hides the price, remaining-days and bought views before the selected and
 * fee rules turn some back on. setPlans swaps the list and asks the list view to rebind.
 */
package com.melverio.android.rourou.ui.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.biz.data.Plan;
import com.melverio.android.rourou.util.DimenUtils;
import com.melverio.android.rourou.util.GlideUtils;

import java.util.List;

/**
 * 新用户选择计划
 */
public class NewUserSelectPlanAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * May be null; getCount then reports 0, so getView is never asked for a row.
     */
    private List<Plan> mPlans;

    public NewUserSelectPlanAdapter(Context context,
                                    List<Plan> plans) {
        mContext = context;
        mPlans = plans;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return mPlans == null ? 0 : mPlans.size();
    }

    @Override
    public Object getItem(int position) {
        return mPlans == null ? null : mPlans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are simply positions, so they shift when setPlans replaces or reorders the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a fresh row pays for inflation and the findViewById lookups; recycled rows reuse
        // the holder stored in their tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_plan, parent, false);
            holder.mIvBg = (ImageView) convertView.findViewById(R.id.iv_bg);
            holder.mTvTitle = (TextView) convertView
                    .findViewById(R.id.tv_title);
            holder.mTvPeriod = (TextView) convertView
                    .findViewById(R.id.tv_period);
            holder.mTvLoseWeight = (TextView) convertView
                    .findViewById(R.id.tv_lose_weight);
            holder.mTvHowManyPeople = (TextView) convertView
                    .findViewById(R.id.tv_how_many_people);
            holder.mTvCurrentPrice = (TextView) convertView
                    .findViewById(R.id.tv_current_price);
            holder.mTvOriginalPrice = (TextView) convertView
                    .findViewById(R.id.tv_original_price);
            holder.mTvInUsing = (TextView) convertView.findViewById(R.id.tv_in_using);
            holder.mLlytPrice = (LinearLayout) convertView.findViewById(R.id.llyt_price);
            holder.mRlytRemainDays = (RelativeLayout) convertView.findViewById(R.id.rlyt_remain_days);
            holder.mTvRemainDays = (TextView) convertView.findViewById(R.id.tv_remain_time);
            holder.mTvHadBuy = (TextView) convertView.findViewById(R.id.tv_had_buy);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Read without a null check; this holds because getView is only called for positions below
        // getCount.
        Plan plan = mPlans.get(position);
        GlideUtils.loadContentImage(mContext,plan.getListImage(),holder.mIvBg);

        holder.mTvHowManyPeople.setText(String.format(
                mContext.getString(R.string.how_many_people_in_using),
                plan.getSelectCount()));
        holder.mTvLoseWeight.setText(String.format(
                mContext.getString(R.string.lose_weight),
                plan.getPlanEffect()));
        holder.mTvPeriod.setText(String.format(
                mContext.getString(R.string.plan_period),
                plan.getTimeDemand()));
        holder.mTvTitle.setText(plan.getName());
        // The original price is the original_price string with the market price appended; the
        // current price is shown exactly as getFees returns it.
        holder.mTvOriginalPrice.setText(mContext.getResources().getString(R.string.original_price)+plan.getMarketPrice());
        holder.mTvCurrentPrice.setText(plan.getFees());

        // 添加删除线
        holder.mTvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // Remaining days count the current day as well: a 21-day plan with 5 executed days shows
        // 21 - 5 + 1 = 17.
        holder.mTvRemainDays.setText(String.valueOf(plan.getTimeDemand() - plan.getExecutedDays() + 1));

        // 是否为vip,添加vip图标
        if (plan.getIsFee() != 0) {
            Drawable vipIcon = mContext.getResources().getDrawable(R.drawable.vip_plan_title);
            // setCompoundDrawables uses the drawable's existing bounds, so the icon is sized to
            // its minimum width and height first.
            vipIcon.setBounds(0, 0, vipIcon.getMinimumWidth(), vipIcon.getMinimumHeight());
            holder.mTvTitle.setCompoundDrawables(vipIcon, null, null, null);
            holder.mTvTitle.setCompoundDrawablePadding(DimenUtils.dp2px(mContext, 3));
        } else {
            // Clearing the icon matters because a recycled view may still carry the VIP icon from
            // a fee plan.
            holder.mTvTitle.setCompoundDrawables(null, null, null, null);
        }

        // Recycled rows keep whatever visibility the previous plan left, so all three optional
        // views start hidden and only the rules below show them.
        holder.mLlytPrice.setVisibility(View.GONE);
        holder.mRlytRemainDays.setVisibility(View.GONE);
        holder.mTvHadBuy.setVisibility(View.GONE);

        // 是否是当前在使用的计划
        if (plan.getSelected() == 1) {
            // A selected plan shows the in-use label and its remaining days whatever its fee
            // state.
            holder.mTvInUsing.setVisibility(View.VISIBLE);
            holder.mRlytRemainDays.setVisibility(View.VISIBLE);
        } else {
            holder.mTvInUsing.setVisibility(View.GONE);
            holder.mRlytRemainDays.setVisibility(View.GONE);
        }

        // Free plans (0) show no price or bought label. Fee plans (1) not yet bought show the
        // price; bought ones show remaining days if selected or already started (executedDays not
        // 0), otherwise the bought label. Any other isFee value leaves the views as set above,
        // though the title still gets the VIP icon.
        switch (plan.getIsFee()) {
            case 0:
                holder.mLlytPrice.setVisibility(View.GONE);
                holder.mTvHadBuy.setVisibility(View.GONE);
                break;
            case 1:
                if (plan.getHadBuy() == 1) {
                    if (plan.getSelected() == 1) {
                        holder.mRlytRemainDays.setVisibility(View.VISIBLE);
                    } else if (plan.getExecutedDays() != 0){
                        holder.mRlytRemainDays.setVisibility(View.VISIBLE);
                    } else {
                        holder.mTvHadBuy.setVisibility(View.VISIBLE);
                    }
                } else {
                    holder.mLlytPrice.setVisibility(View.VISIBLE);
                }
                break;
        }
        return convertView;
    }

    /**
     * Holds the row's child views so a recycled row skips the findViewById lookups.
     */
    class ViewHolder {
        ImageView mIvBg;
        TextView mTvPeriod;
        TextView mTvTitle;
        TextView mTvLoseWeight;
        TextView mTvHowManyPeople;
        TextView mTvCurrentPrice;
        TextView mTvOriginalPrice;
        TextView mTvRemainDays;
        TextView mTvInUsing;
        LinearLayout mLlytPrice;
        RelativeLayout mRlytRemainDays;
        TextView mTvHadBuy;
    }

    /**
     * Keeps the given list by reference, so later changes to it show up on the next rebind.
     */
    public void setPlans(List<Plan> plans) {
        mPlans = plans;
        notifyDataSetChanged();
    }
}
