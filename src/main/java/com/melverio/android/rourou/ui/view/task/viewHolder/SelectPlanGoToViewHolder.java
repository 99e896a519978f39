/*
 * Row holder for the go-to item of the select-plan list. It pairs the item_select_plan_goto layout
 * with its two RelativeLayout rows and exposes them as public fields for the caller to wire up.
 */
package com.melverio.android.rourou.ui.view.task.viewHolder;

import android.view.View;
import android.widget.RelativeLayout;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.ui.base.ViewHolder;

public class SelectPlanGoToViewHolder extends ViewHolder {

    public RelativeLayout mRlytAllPlans;  // 查看所有计划
    public RelativeLayout mRlytSingleTask;  // 查看所有任务

    @Override
    protected void initView(View view) {
        // Both fields stay null until initView runs, and findViewById gives null if the given view
        // lacks the id.
        mRlytAllPlans = (RelativeLayout) view.findViewById(R.id.rlyt_all_plans);
        mRlytSingleTask = (RelativeLayout) view.findViewById(R.id.rlyt_single_task);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_select_plan_goto;
    }


}
