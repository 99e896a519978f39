/*
 * Holds the icon, name, join text and second text line of a recommended-group row in layout
 * item_little_plan_recommend_group, looked up once so an adapter can fill each one directly.
 */
package com.melverio.android.rourou.ui.view.task.viewHolder;

import android.view.View;
import android.widget.TextView;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.ui.base.ViewHolder;
import com.melverio.android.rourou.ui.widget.CirImageView;

public class LittlePlanRecommendGroupViewHolder extends ViewHolder {
    public CirImageView mIvRecommendGroupIcon;
    public TextView mTvRecommendGroupName;
    public TextView mTvJoinRecommendGroup;
    public TextView mTvRecommendGroupColonel;


    @Override
    protected void initView(View rootView) {
        // The lookup is cast to CirImageView, so the view with this id in the layout must be of
        // that type.
        mIvRecommendGroupIcon = (CirImageView) rootView.findViewById(R.id.iv_recommend_group_icon);
        mTvRecommendGroupName = (TextView) rootView.findViewById(R.id.tv_recommend_group_name);
        mTvJoinRecommendGroup = (TextView) rootView.findViewById(R.id.tv_join_recommend_group);
        mTvRecommendGroupColonel = (TextView) rootView.findViewById(R.id.tv_recommend_group_colonel);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_little_plan_recommend_group;
    }
}
