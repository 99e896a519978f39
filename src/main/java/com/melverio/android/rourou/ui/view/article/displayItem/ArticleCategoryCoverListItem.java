/*
 * Binds an Article's cover image into an ArticleCategoryCoverViewHolder as one list row.
 * setContentData must run before onShow, because onShow reads the stored Article. It builds the
 * image URL through UrlUtils and loads it with Glide. getViewHolderClazz names the holder type
 * paired with this row.
 */
package com.melverio.android.rourou.ui.view.article.displayItem;

import android.content.Context;

import com.melverio.android.rourou.biz.data.Article;
import com.melverio.android.rourou.ui.base.DisplayListItem;
import com.melverio.android.rourou.ui.view.article.viewHolder.ArticleCategoryCoverViewHolder;
import com.melverio.android.rourou.util.GlideUtils;
import com.melverio.android.rourou.util.UrlUtils;

public class ArticleCategoryCoverListItem implements DisplayListItem<ArticleCategoryCoverViewHolder, Article> {

    /**
     * Null until setContentData is called; onShow dereferences it.
     */
    private Article mArticleCategory;

    @Override
    public void onShow(Context context, ArticleCategoryCoverViewHolder holder, int position, int itemCount) {
        GlideUtils.loadImageWithThumbnail(context, UrlUtils.getImageUrl(mArticleCategory.getCoverImg()), holder.ivCover);
    }

    @Override
    public String getDisplayItemTag() {
        // The class's simple name keeps this tag distinct from the other article row types.
        return ArticleCategoryCoverListItem.class.getSimpleName();
    }

    @Override
    public Class<ArticleCategoryCoverViewHolder> getViewHolderClazz() {
        return ArticleCategoryCoverViewHolder.class;
    }

    @Override
    public void setContentData(Article articleCategory) {
        mArticleCategory = articleCategory;
    }

    @Override
    public Article getContentData() {
        return mArticleCategory;
    }
}
