/*
 * Holds the single cover ImageView of the item_article_category_cover layout. initView looks it up
 * once, and ArticleCategoryCoverListItem fills it.
 */
package com.melverio.android.rourou.ui.view.article.viewHolder;

import android.view.View;
import android.widget.ImageView;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.ui.base.ViewHolder;

public class ArticleCategoryCoverViewHolder extends ViewHolder {

    /**
     * Null until initView runs.
     */
    public ImageView ivCover;


    @Override
    protected void initView(View rootView) {
        ivCover = (ImageView) rootView.findViewById(R.id.iv_article_cover);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_article_category_cover;
    }


}
