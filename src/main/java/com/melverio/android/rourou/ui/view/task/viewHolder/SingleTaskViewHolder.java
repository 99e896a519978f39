/*
 * Holds the views of one single-task row: getLayoutId names the layout, and initView finds the
 * name, description, round icon and "doing" marker that SingleTaskListItem fills.
 */
package com.melverio.android.rourou.ui.view.task.viewHolder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.ui.base.ViewHolder;
import com.melverio.android.rourou.ui.widget.CirImageView;

public class SingleTaskViewHolder extends ViewHolder {

    public TextView mTvTaskName;
    public TextView mTvTaskDescription;
    public CirImageView mCirImage;
    /**
     * Marker image that SingleTaskListItem shows or hides depending on the task's selected flag.
     */
    public ImageView mIvDoing;

    @Override
    protected void initView(View contentView) {
        mTvTaskName = (TextView) contentView.findViewById(R.id.tv_task_name);
        mTvTaskDescription = (TextView) contentView.findViewById(R.id.tv_task_description);
        mCirImage = (CirImageView) contentView.findViewById(R.id.iv_avatar);
        // All four ids must exist in item_single_task with matching view types, or the cast fails
        // or the field stays null.
        mIvDoing = (ImageView) contentView.findViewById(R.id.iv_doing);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_single_task;
    }
}
