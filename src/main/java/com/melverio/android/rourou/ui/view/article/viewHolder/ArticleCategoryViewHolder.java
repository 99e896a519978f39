/*
 * Caches the cover, title and description views of the item_article_categroy layout, so
 * ArticleCategoryListItem can bind them without repeated lookups.
 */
package com.melverio.android.rourou.ui.view.article.viewHolder;

import android.view.View;
import android.widget.TextView;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.ui.base.ViewHolder;
import com.melverio.android.rourou.ui.widget.CornerImageView;

public class ArticleCategoryViewHolder extends ViewHolder {

    public CornerImageView ivArticleCover;
    public TextView tvArticleTitle;
    public TextView tvArticleDesc;

    @Override
    protected void initView(View rootView) {
        // The cover is cast to CornerImageView, so the layout's iv_article_cover must be that
        // widget type.
        ivArticleCover = (CornerImageView) rootView.findViewById(R.id.iv_article_cover);
        tvArticleTitle = (TextView) rootView.findViewById(R.id.tv_article_title);
        tvArticleDesc = (TextView) rootView.findViewById(R.id.tv_article_desc);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_article_categroy;
    }


}
