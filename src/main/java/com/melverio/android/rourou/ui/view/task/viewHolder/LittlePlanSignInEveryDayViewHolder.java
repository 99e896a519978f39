/*
 * Holds the single text view of an item_every_day_sign_in row, found by id tv_publish once when
 * the holder sets up its views.
 */
package com.melverio.android.rourou.ui.view.task.viewHolder;

import android.view.View;
import android.widget.TextView;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.ui.base.ViewHolder;

public class LittlePlanSignInEveryDayViewHolder extends ViewHolder {
    public TextView mTvPublish;

    @Override
    protected void initView(View rootView) {
        mTvPublish = (TextView) rootView.findViewById(R.id.tv_publish);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_every_day_sign_in;
    }
}
