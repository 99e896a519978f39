/*
 * Holds the avatar, task name, flag image, completion image and finish-count text of a row in
 * layout item_little_plan, resolved once in initView for an adapter to fill.
 */
package com.melverio.android.rourou.ui.view.task.viewHolder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.ui.base.ViewHolder;
import com.melverio.android.rourou.ui.widget.CirImageView;

public class LittlePlanViewHolder extends ViewHolder {
    public CirImageView mIvAvatar;
    public TextView mTvTaskName;
    public ImageView mIvPlanFlag;
    public ImageView mIvRightComplete;
    public TextView mTvTashFinishCount;

    @Override
    protected void initView(View rootView) {
        mIvAvatar = (CirImageView) rootView.findViewById(R.id.iv_avatar);
        mTvTaskName = (TextView) rootView.findViewById(R.id.tv_task_name);
        mIvPlanFlag = (ImageView) rootView.findViewById(R.id.iv_plan_flag);
        mIvRightComplete = (ImageView) rootView.findViewById(R.id.iv_right_complete);
        // The field is spelled mTvTashFinishCount while the id is tv_task_finish_count; callers
        // must use the field name as written.
        mTvTashFinishCount = (TextView) rootView.findViewById(R.id.tv_task_finish_count);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_little_plan;
    }
}
