/*
 * Holds the views of one little-plan guide row: getLayoutId names the row layout, and initView
 * looks up the avatar, name and description views inside it for LittlePlanGuideListItem to fill.
 */
package com.melverio.android.rourou.ui.view.task.viewHolder;

import android.view.View;
import android.widget.TextView;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.ui.base.ViewHolder;
import com.melverio.android.rourou.ui.widget.CirImageView;

public class LittlePlanGuideViewHolder extends ViewHolder {

    public CirImageView mIvAvatar;
    public TextView mTvTaskName;
    public TextView mTvTaskDescription;

    @Override
    protected void initView(View contentView) {
        // Each cast must match the view's type in item_little_plan_guide, and an id that is absent
        // from the layout leaves its field null.
        mIvAvatar = (CirImageView) contentView.findViewById(R.id.iv_avatar);
        mTvTaskName = (TextView) contentView.findViewById(R.id.tv_task_name);
        mTvTaskDescription = (TextView) contentView.findViewById(R.id.tv_task_description);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_little_plan_guide;
    }
}
