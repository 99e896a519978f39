/*
 * Holds the views of one ranked member row in layout item_punch_list_item: ranking text and its
 * container, avatar, nickname, count text, a marker view and a level image, looked up once so an
 * adapter can fill them.
 */
package com.melverio.android.rourou.ui.view.task.viewHolder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.ui.base.ViewHolder;
import com.melverio.android.rourou.ui.widget.CirImageView;

public class MyStatisticRankMemberViewHolder extends ViewHolder {
    public TextView tv_punch_ranking;
    public RelativeLayout rlyt_left_ranking;
    public CirImageView iv_avatar;
    public TextView tv_nick_name;
    public TextView tv_punch_count;
    public View mIsMe;
    public ImageView mIvLevel;

    @Override
    protected void initView(View rootView) {
        tv_punch_ranking = (TextView) rootView.findViewById(R.id.tv_punch_ranking);
        rlyt_left_ranking = (RelativeLayout) rootView.findViewById(R.id.rlyt_left_ranking);
        iv_avatar = (CirImageView) rootView.findViewById(R.id.iv_avatar);
        tv_nick_name = (TextView) rootView.findViewById(R.id.tv_nick_name);
        tv_punch_count = (TextView) rootView.findViewById(R.id.tv_punch_count);
        // Kept as a plain View with no cast, so the element under view_is_me may be any view type.
        mIsMe = rootView.findViewById(R.id.view_is_me);
        mIvLevel = (ImageView) rootView.findViewById(R.id.iv_level);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_punch_list_item;
    }
}
