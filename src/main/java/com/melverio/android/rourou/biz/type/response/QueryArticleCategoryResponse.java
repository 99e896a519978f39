/*
 * Gson reads a category and its articles into Data, and generateDisplayItemList turns them into
 * display rows: a cover row for the category first, then one row per article. getTotalAmount
 * passes on the server's "total" rather than counting rows, so with a cover present the row count
 * and the total can differ.
 */
package com.melverio.android.rourou.biz.type.response;

import com.google.gson.annotations.SerializedName;
import com.melverio.android.rourou.biz.data.Article;
import com.melverio.android.rourou.biz.type.response.base.BaseDisplayItemListResponse;
import com.melverio.android.rourou.ui.base.DisplayListItem;
import com.melverio.android.rourou.ui.base.Functional;
import com.melverio.android.rourou.ui.view.article.displayItem.ArticleCategoryCoverListItem;
import com.melverio.android.rourou.ui.view.article.displayItem.ArticleCategoryListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Response of querying the articles of a category, shown under the cover of the category
 */
public class QueryArticleCategoryResponse extends BaseDisplayItemListResponse {

    @SerializedName("data")
    private Data mData;

    public Data getData() {
        return mData;
    }

    public void setData(Data data) {
        mData = data;
    }

    public static class Data {

        /**
         * The category itself, shown as the cover.
         */
        @SerializedName("category")
        private Article mCategory;

        @SerializedName("list")
        private List<Article> mList;

        /**
         * Read from the server; a missing key gives 0.
         */
        @SerializedName("total")
        private int mTotal;

        public Article getCategory() {
            return mCategory;
        }

        public void setCategory(Article category) {
            mCategory = category;
        }

        public List<Article> getList() {
            return mList;
        }

        public void setList(List<Article> list) {
            mList = list;
        }

        public int getTotal() {
            return mTotal;
        }

        public void setTotal(int total) {
            mTotal = total;
        }
    }

    @Override
    public int getTotalAmount() {
        // Falls back to 0 when no data arrived, so an empty reply reports no items.
        return mData == null ? 0 : mData.getTotal();
    }

    @Override
    public List<DisplayListItem> generateDisplayItemList() {
        // A new list on each call, so a caller may add to or reorder it freely.
        List<DisplayListItem> items = new ArrayList<DisplayListItem>();
        if (mData == null) {
            // Without data the result is empty, not null.
            return items;
        }
        // The category heads the list as its cover; RequestUtil's repeat check keeps one.
        if (mData.getCategory() != null) {
            ArticleCategoryCoverListItem cover = new ArticleCategoryCoverListItem();
            cover.setContentData(mData.getCategory());
            items.add(cover);
        }
        // A null article list adds nothing; e.g. a category plus three articles gives four rows,
        // the cover at index 0.
        if (mData.getList() != null) {
            items.addAll(Functional.serverToClient(mData.getList(), new Functional.Processor<Article, DisplayListItem>() {
                @Override
                public DisplayListItem processToClient(Article article) {
                    // Each article gets a new row; the cover uses a different row type so the two
                    // can be told apart.
                    ArticleCategoryListItem item = new ArticleCategoryListItem();
                    item.setContentData(article);
                    return item;
                }
            }));
        }
        return items;
    }
}
