/*
 * Stands for a row of layout item_rank_member_more that needs no view references, so initView
 * looks nothing up and only the layout id is supplied.
 */
package com.melverio.android.rourou.ui.view.task.viewHolder;

import android.view.View;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.ui.base.ViewHolder;

public class MyStatisticRankMoreViewHolder extends ViewHolder {

    @Override
    protected void initView(View rootView) {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_rank_member_more;
    }
}
