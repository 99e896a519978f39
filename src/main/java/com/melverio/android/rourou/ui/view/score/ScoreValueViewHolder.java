/*
 * Holds the three text views of one score package cell from the item_score_value layout, which
 * ScoreValueListItem fills in onShow.
 */
package com.melverio.android.rourou.ui.view.score;

import android.view.View;
import android.widget.TextView;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.ui.base.ViewHolder;

/**
 * 充值值得对应的ViewHolder
 */
public class ScoreValueViewHolder extends ViewHolder {

    public TextView tvScoreCount;  // 积分数
    public TextView tvScoreValue;  // 积分值
    public TextView tvBg; // 选中的背景

    @Override
    protected void initView(View rootView) {
        tvScoreCount = (TextView) rootView.findViewById(R.id.tv_score_count);
        tvScoreValue = (TextView) rootView.findViewById(R.id.tv_score_value);
        tvBg = (TextView) rootView.findViewById(R.id.tv_bg);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_score_value;
    }
}
