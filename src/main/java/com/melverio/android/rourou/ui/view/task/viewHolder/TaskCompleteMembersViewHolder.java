/*
 * Row holder for a member who completed a task. It binds item_task_complete_members to a divider,
 * avatar, nickname and completion-time view, which callers fill after initView has run.
 */
package com.melverio.android.rourou.ui.view.task.viewHolder;

import android.view.View;
import android.widget.TextView;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.ui.base.ViewHolder;
import com.melverio.android.rourou.ui.widget.CirImageView;

public class TaskCompleteMembersViewHolder extends ViewHolder {

    public View mView;
    public CirImageView mIvAvatar;
    public TextView mTvNickName;
    public TextView mTvCompletedTime;

    @Override
    protected void initView(View view) {
        // The divider is kept as a plain View with no cast, so any view type under view_divider
        // works.
        mView = view.findViewById(R.id.view_divider);
        // These casts assume the declared view types; a mismatch in the layout throws
        // ClassCastException in initView.
        mIvAvatar = (CirImageView) view.findViewById(R.id.iv_avatar);
        mTvNickName = (TextView) view.findViewById(R.id.tv_nick_name);
        mTvCompletedTime = (TextView) view.findViewById(R.id.tv_completed_time);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_task_complete_members;
    }
}
