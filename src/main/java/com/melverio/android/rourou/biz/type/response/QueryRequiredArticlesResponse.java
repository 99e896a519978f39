/*
 * Turns the required-articles reply into rows for a list. Gson fills Data with Article entries and
 * a total. The two overrides of BaseDisplayItemListResponse hand back that total and wrap each
 * article in a RequiredArticleListItem, and both guard against a missing data object.
 */
package com.melverio.android.rourou.biz.type.response;

import com.google.gson.annotations.SerializedName;
import com.melverio.android.rourou.biz.data.Article;
import com.melverio.android.rourou.biz.type.response.base.BaseDisplayItemListResponse;
import com.melverio.android.rourou.ui.base.DisplayListItem;
import com.melverio.android.rourou.ui.base.Functional;
import com.melverio.android.rourou.ui.view.article.displayItem.RequiredArticleListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Response of querying all the categories of required articles
 */
public class QueryRequiredArticlesResponse extends BaseDisplayItemListResponse {

    @SerializedName("data")
    private Data mData;

    public Data getData() {
        return mData;
    }

    public void setData(Data data) {
        mData = data;
    }

    public static class Data {

        @SerializedName("list")
        private List<Article> mList;

        @SerializedName("total")
        private int mTotal;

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
        // Reports 0 when "data" was absent instead of throwing, so a failed reply reads as an
        // empty list.
        return mData == null ? 0 : mData.getTotal();
    }

    @Override
    public List<DisplayListItem> generateDisplayItemList() {
        // Returns a fresh empty list rather than null, so callers can add to or iterate the result
        // without a check.
        if (mData == null || mData.getList() == null) {
            return new ArrayList<DisplayListItem>();
        }
        return Functional.serverToClient(mData.getList(), new Functional.Processor<Article, DisplayListItem>() {
            @Override
            public DisplayListItem processToClient(Article article) {
                // A new row for each article; setContentData hands it the article to show.
                RequiredArticleListItem item = new RequiredArticleListItem();
                item.setContentData(article);
                return item;
            }
        });
    }
}
