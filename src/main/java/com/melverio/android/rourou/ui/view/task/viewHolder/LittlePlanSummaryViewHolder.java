/*
 * Holds the icon, name and middle text of a summary row in layout item_little_plan_summary so an
 * adapter can fill them without repeated lookups.
 */
package com.melverio.android.rourou.ui.view.task.viewHolder;

import android.view.View;
import android.widget.TextView;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.ui.base.ViewHolder;
import com.melverio.android.rourou.ui.widget.CirImageView;

public class LittlePlanSummaryViewHolder extends ViewHolder {
    public CirImageView mSummaryIcon;
    public TextView mTvName;
    public TextView mTvSummaryMiddle;


    @Override
    protected void initView(View rootView) {
        // The lookup is cast to CirImageView, which the view under this id in the layout must be.
        mSummaryIcon = (CirImageView) rootView.findViewById(R.id.iv_summary_icon);
        mTvName = (TextView) rootView.findViewById(R.id.tv_name);
        mTvSummaryMiddle = (TextView) rootView.findViewById(R.id.tv_summary_middle);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_little_plan_summary;
    }
}
