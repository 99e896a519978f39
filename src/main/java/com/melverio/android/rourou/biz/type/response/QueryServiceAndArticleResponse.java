/*
 * The discovery-page reply holds two unrelated lists under "data": article categories as Article
 * entries under "articleCate" and services as RecommendParam entries under "serviceList". Either
 * list can be null on its own when its key is missing, so callers check each one separately.
 */
package com.melverio.android.rourou.biz.type.response;

import com.google.gson.annotations.SerializedName;
import com.melverio.android.rourou.biz.data.Article;
import com.melverio.android.rourou.biz.data.RecommendParam;

import java.util.List;

/**
 * Response of querying the categories of articles and the services of the discovery page
 */
public class QueryServiceAndArticleResponse extends BaseResponse {

    @SerializedName("data")
    private Data mData;

    public Data getData() {
        return mData;
    }

    public void setData(Data data) {
        mData = data;
    }

    public static class Data {

        @SerializedName("articleCate")
        private List<Article> mArticleCate;

        /**
         * Parsed into RecommendParam objects, so the entries share that class's fields.
         */
        @SerializedName("serviceList")
        private List<RecommendParam> mServiceList;

        public List<Article> getArticleCate() {
            return mArticleCate;
        }

        public void setArticleCate(List<Article> articleCate) {
            mArticleCate = articleCate;
        }

        public List<RecommendParam> getServiceList() {
            return mServiceList;
        }

        public void setServiceList(List<RecommendParam> serviceList) {
            mServiceList = serviceList;
        }
    }
}
