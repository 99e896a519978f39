/*
 * Holds the single container view of an item_little_plan_add row, found once in initView so
 * callers can use it directly.
 */
package com.melverio.android.rourou.ui.view.task.viewHolder;

import android.view.View;
import android.widget.RelativeLayout;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.ui.base.ViewHolder;

public class LittlePlanAddViewHolder extends ViewHolder {

    public RelativeLayout rlytAdd;

    @Override
    protected void initView(View rootView) {
        rlytAdd = (RelativeLayout) rootView.findViewById(R.id.rlyt_add);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_little_plan_add;
    }
}
