/*
 * Row holder for a hot task in the select-plan list. It binds the item_contain_tasks layout to
 * five public view fields that callers fill after initView, which looks up each view by id from
 * the given root.
 */
package com.melverio.android.rourou.ui.view.task.viewHolder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.ui.base.ViewHolder;
import com.melverio.android.rourou.ui.widget.CirImageView;

 public class SelectPlanHotTaskViewHolder extends ViewHolder {

    public CirImageView mIvAvatar;
    public TextView mTvPunchedTimes;
    public TextView mTvInUsing;
    public TextView mTvTaskName;
    public ImageView mIvTaskType;

    @Override
    protected void initView(View view) {
        // The avatar field is bound to the task icon id, so an image set on mIvAvatar shows as the
        // task icon.
        mIvAvatar = (CirImageView) view.findViewById(R.id.iv_task_icon);
        mTvPunchedTimes = (TextView) view.findViewById(R.id.tv_punch_count);
        mTvTaskName = (TextView) view.findViewById(R.id.tv_task_name);
        mIvTaskType = (ImageView) view.findViewById(R.id.iv_task_type);
        // Each cast assumes the layout declares that view type; a different type throws
        // ClassCastException here.
        mTvInUsing = (TextView) view.findViewById(R.id.tv_in_using);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_contain_tasks;
    }


}
