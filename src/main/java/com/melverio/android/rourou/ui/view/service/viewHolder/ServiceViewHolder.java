/*
 * Looks up the views of one service row in the item_service layout and keeps them in public
 * fields, which other code sets directly: name, description, icon, a new-marker image and a
 * message count.
 */
package com.melverio.android.rourou.ui.view.service.viewHolder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.ui.base.ViewHolder;

public class ServiceViewHolder extends ViewHolder {

    public TextView mTvServiceDescription;
    public TextView mTvServiceName;

    public ImageView mIvIcon;
    public ImageView mIvNew;

    public TextView mTvMessageCount;

    /**
     * Each lookup is by id inside the given root view and is cast to the type its field holds.
     */
    @Override
    protected void initView(View rootView) {
        mTvServiceDescription = (TextView) rootView.findViewById(R.id.tv_service_description);
        mTvServiceName = (TextView) rootView.findViewById(R.id.tv_service_name);

        mIvIcon = (ImageView) rootView.findViewById(R.id.iv_icon);
        mIvNew = (ImageView) rootView.findViewById(R.id.iv_new);

        mTvMessageCount = (TextView) rootView.findViewById(R.id.tv_message_count);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_service;
    }
}
