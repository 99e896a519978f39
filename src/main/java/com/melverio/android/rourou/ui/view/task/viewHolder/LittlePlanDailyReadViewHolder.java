/*
 * Holds the article title text and the completion image of an item_little_plan_daily_read row,
 * looked up once when the holder sets up its views.
 */
package com.melverio.android.rourou.ui.view.task.viewHolder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.ui.base.ViewHolder;

public class LittlePlanDailyReadViewHolder extends ViewHolder {
    public TextView mTvArticleTitle;
    public ImageView mIvTaskComplete;

    @Override
    protected void initView(View rootView) {
        // Each cast needs the matching view type under that id in the layout; a mismatch throws
        // ClassCastException.
        mTvArticleTitle = (TextView) rootView.findViewById(R.id.tv_article_title);
        mIvTaskComplete = (ImageView) rootView.findViewById(R.id.iv_task_complete);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_little_plan_daily_read;
    }
}
