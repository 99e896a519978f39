/*
 * Holds the container and title views of an item_bespoke_plan row so an adapter can fill them
 * without repeated lookups.
 */
package com.melverio.android.rourou.ui.view.task.viewHolder;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.ui.base.ViewHolder;

public class BespokePlanViewHolder extends ViewHolder {
    public TextView mTvTitle;
    public RelativeLayout mRlytBespokePlan;

    @Override
    protected void initView(View rootView) {
        // Both ids must belong to the layout returned by getLayoutId, or findViewById returns
        // null.
        mRlytBespokePlan = (RelativeLayout) rootView.findViewById(R.id.rlyt_bespoke_plan);
        mTvTitle = (TextView) rootView.findViewById(R.id.tv_title);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_bespoke_plan;
    }
}
