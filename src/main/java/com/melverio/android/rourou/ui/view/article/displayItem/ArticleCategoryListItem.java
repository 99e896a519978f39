/*
 * Renders an Article as a row with cover image, title and brief, filling an
 * ArticleCategoryViewHolder. onShow reads the Article stored by setContentData, so that call must
 * come first. UserCollectArticleFragment casts its rows to this type to reach the Article on
 * click.
 */
package com.melverio.android.rourou.ui.view.article.displayItem;

import android.content.Context;

import com.melverio.android.rourou.biz.data.Article;
import com.melverio.android.rourou.ui.base.DisplayListItem;
import com.melverio.android.rourou.ui.view.article.viewHolder.ArticleCategoryViewHolder;
import com.melverio.android.rourou.util.GlideUtils;
import com.melverio.android.rourou.util.UrlUtils;

public class ArticleCategoryListItem implements DisplayListItem<ArticleCategoryViewHolder, Article> {

    private Article mArticleCategory;

    @Override
    public void onShow(Context context, ArticleCategoryViewHolder holder, int position, int itemCount) {
        // The cover path goes through UrlUtils.getImageUrl before Glide loads it; the title and
        // brief fill the two text views.
        GlideUtils.loadImageWithThumbnail(context, UrlUtils.getImageUrl(mArticleCategory.getCoverImg()), holder.ivArticleCover);
        holder.tvArticleTitle.setText(mArticleCategory.getTitle());
        holder.tvArticleDesc.setText(mArticleCategory.getBrief());
    }

    @Override
    public String getDisplayItemTag() {
        return ArticleCategoryListItem.class.getSimpleName();
    }

    @Override
    public Class<ArticleCategoryViewHolder> getViewHolderClazz() {
        return ArticleCategoryViewHolder.class;
    }

    @Override
    public void setContentData(Article articleCategory) {
        mArticleCategory = articleCategory;
    }

    /**
     * Returns the same Article object that was stored, so changes a caller makes to it also appear
     * in this row.
     */
    @Override
    public Article getContentData() {
        return mArticleCategory;
    }
}
