/*
 * Holds the views of a plan row in layout item_plan: background, title, period, weight, people
 * count, a price group with current and original price, an in-use label, a remaining-days
 * container with its text and a bought label, resolved once so an adapter can fill, show or hide
 * them.
 */
package com.melverio.android.rourou.ui.view.task.viewHolder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.ui.base.ViewHolder;

public class PlanViewHolder extends ViewHolder {
    public ImageView mIvBg;
    public TextView mTvTitle;
    public TextView mTvPeriod;
    public TextView mTvLoseWeight;
    public TextView mTvHowManyPeople;
    public LinearLayout mLlytPrice;
    public TextView mTvCurrentPrice;
    public TextView mTvOriginalPrice;
    public TextView mTvInUsing;
    public RelativeLayout mRlytRemainDays;
    public TextView mTvRemainDays;
    public TextView mTvHadBuy;

    @Override
    protected void initView(View rootView) {
        mIvBg = (ImageView) rootView.findViewById(R.id.iv_bg);
        mTvTitle = (TextView) rootView.findViewById(R.id.tv_title);
        mTvPeriod = (TextView) rootView.findViewById(R.id.tv_period);
        mTvLoseWeight = (TextView) rootView.findViewById(R.id.tv_lose_weight);
        mTvHowManyPeople = (TextView) rootView.findViewById(R.id.tv_how_many_people);
        mTvCurrentPrice = (TextView) rootView.findViewById(R.id.tv_current_price);
        mTvOriginalPrice = (TextView) rootView.findViewById(R.id.tv_original_price);
        mTvInUsing = (TextView) rootView.findViewById(R.id.tv_in_using);
        // The container is looked up after its two price texts; the order does not matter since
        // every lookup searches the same root.
        mLlytPrice = (LinearLayout) rootView.findViewById(R.id.llyt_price);
        mRlytRemainDays = (RelativeLayout) rootView.findViewById(R.id.rlyt_remain_days);
        // Field mTvRemainDays reads id tv_remain_time, so any layout change must keep that id.
        mTvRemainDays = (TextView) rootView.findViewById(R.id.tv_remain_time);
        mTvHadBuy = (TextView) rootView.findViewById(R.id.tv_had_buy);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_plan;
    }
}
