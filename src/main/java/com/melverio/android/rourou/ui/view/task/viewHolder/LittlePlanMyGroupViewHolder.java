/*
 * Holds the icon, name, second text line and message-count views of a group row in layout
 * item_little_plan_group_message, resolved once in initView so an adapter binds them without
 * searching again.
 */
package com.melverio.android.rourou.ui.view.task.viewHolder;

import android.view.View;
import android.widget.TextView;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.ui.base.ViewHolder;
import com.melverio.android.rourou.ui.widget.CirImageView;

public class LittlePlanMyGroupViewHolder extends ViewHolder {

    public CirImageView mIvGroupIcon;
    public TextView mTvGroupName;
    public TextView mTvGroupColonel;
    public TextView mTvGroupMessageCount;

    @Override
    protected void initView(View rootView) {
        mIvGroupIcon = (CirImageView) rootView.findViewById(R.id.iv_group_icon);
        mTvGroupName = (TextView) rootView.findViewById(R.id.tv_group_name);
        mTvGroupColonel = (TextView) rootView.findViewById(R.id.tv_group_colonel);
        // The field name and the id differ by a trailing s; tv_group_message_counts is the id the
        // layout must define.
        mTvGroupMessageCount = (TextView) rootView.findViewById(R.id.tv_group_message_counts);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_little_plan_group_message;
    }
}
