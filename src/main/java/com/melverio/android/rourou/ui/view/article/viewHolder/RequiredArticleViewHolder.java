/*
 * Caches the cover, title and count views of the item_required_articles layout for
 * RequiredArticleListItem to fill.
 */
package com.melverio.android.rourou.ui.view.article.viewHolder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.ui.base.ViewHolder;

public class RequiredArticleViewHolder extends ViewHolder {

    public ImageView ivArticleCover;
    public TextView tvArticleTitle;
    public TextView tvArticleCount;

    @Override
    protected void initView(View rootView) {
        ivArticleCover = (ImageView) rootView.findViewById(R.id.iv_article_cover);
        tvArticleTitle = (TextView) rootView.findViewById(R.id.tv_article_title);
        // Receives the count text that RequiredArticleListItem formats from the article_count
        // resource.
        tvArticleCount = (TextView) rootView.findViewById(R.id.tv_article_count);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_required_articles;
    }


}
