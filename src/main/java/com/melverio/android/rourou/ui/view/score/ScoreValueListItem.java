/*
 * Binds one score package to a grid cell: it holds the package's Data and, when shown, writes its
 * points and formatted price and mirrors its selection flag onto the cell's views.
 */
package com.melverio.android.rourou.ui.view.score;

import android.content.Context;
import android.content.res.Resources;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.biz.type.response.QueryScoreValueResponse;
import com.melverio.android.rourou.ui.base.DisplayListItem;

import java.text.DecimalFormat;

/**
 * 充值金额余额表的项对应的Item
 */
public class ScoreValueListItem implements
        DisplayListItem<ScoreValueViewHolder, QueryScoreValueResponse.Data> {

    private QueryScoreValueResponse.Data mData;

    @Override
    public void onShow(Context context, ScoreValueViewHolder holder, int position,
            int itemCount) {
        Resources resources = context.getResources();

        holder.tvScoreCount.setText(resources.getString(R.string.score_count,
                mData.getPoint()));

        // The price gets two decimals and at least one integer digit: 6 shows as 6.00, 12.5 as
        // 12.50 and 0.3 as 0.30.
        holder.tvScoreValue.setText(resources.getString(R.string.score_value, new DecimalFormat("##0.00").format(mData.getPrice())));

        // 设置选中状态
        holder.tvScoreValue.setSelected(mData.isSelected());
        holder.tvScoreCount.setSelected(mData.isSelected());
        // All three views take the same selected state, which onItemClick changes before asking
        // the grid to redraw.
        holder.tvBg.setSelected(mData.isSelected());

    }

    @Override
    public String getDisplayItemTag() {
        return ScoreValueListItem.class.getSimpleName();
    }

    @Override
    public Class<ScoreValueViewHolder> getViewHolderClazz() {
        return ScoreValueViewHolder.class;
    }

    @Override
    public void setContentData(QueryScoreValueResponse.Data data) {
        // Keeps the given object itself, so flag changes made through getContentData reach what
        // onShow reads.
        mData = data;
    }

    @Override
    public QueryScoreValueResponse.Data getContentData() {
        return mData;
    }
}
