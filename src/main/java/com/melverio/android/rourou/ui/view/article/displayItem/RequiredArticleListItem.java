/*
 * Renders an Article as a row with cover, name and article count, filling a
 * RequiredArticleViewHolder. Unlike the category rows, it shows getName instead of getTitle.
 * setContentData must precede onShow, which reads the stored Article.
 */
package com.melverio.android.rourou.ui.view.article.displayItem;

import android.content.Context;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.biz.data.Article;
import com.melverio.android.rourou.ui.base.DisplayListItem;
import com.melverio.android.rourou.ui.view.article.viewHolder.RequiredArticleViewHolder;
import com.melverio.android.rourou.util.GlideUtils;
import com.melverio.android.rourou.util.UrlUtils;

public class RequiredArticleListItem implements DisplayListItem<RequiredArticleViewHolder, Article> {

    private Article mArticleInfo;

    @Override
    public void onShow(Context context, RequiredArticleViewHolder holder, int position, int itemCount) {
        GlideUtils.loadImageWithThumbnail(context, UrlUtils.getImageUrl(mArticleInfo.getCoverImg()), holder.ivArticleCover);
        holder.tvArticleTitle.setText(mArticleInfo.getName());
        // getArticleNum is substituted into the article_count format string, so its wording and
        // placeholder live in resources.
        holder.tvArticleCount.setText(context.getString(R.string.article_count, mArticleInfo.getArticleNum()));
    }

    @Override
    public String getDisplayItemTag() {
        // The class's simple name keeps this tag distinct per row class.
        return RequiredArticleListItem.class.getSimpleName();
    }

    @Override
    public Class<RequiredArticleViewHolder> getViewHolderClazz() {
        return RequiredArticleViewHolder.class;
    }

    @Override
    public void setContentData(Article articleInfo) {
        mArticleInfo = articleInfo;
    }

    @Override
    public Article getContentData() {
        return mArticleInfo;
    }
}
