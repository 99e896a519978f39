/*
 * Holder for a title row in the select-plan list: initView finds the single TextView in
 * item_select_plan_title and keeps it in mTvTitle for callers to set.
 */
package com.melverio.android.rourou.ui.view.task.viewHolder;

import android.view.View;
import android.widget.TextView;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.ui.base.ViewHolder;

public class SelectPlanTitleViewHolder extends ViewHolder {

    public TextView mTvTitle;

    @Override
    protected void initView(View view) {
        // mTvTitle is null before initView and stays null if the view lacks tv_title.
        mTvTitle = (TextView) view.findViewById(R.id.tv_title);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_select_plan_title;
    }


}
