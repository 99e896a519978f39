/*
 * Parses the "data" object into three lists: carousel slides, recommended posts and recommended
 * users. Any list is null when its key is missing.
 */
package com.melverio.android.rourou.biz.type.response;

import com.google.gson.annotations.SerializedName;
import com.melverio.android.rourou.biz.data.Carousel;
import com.melverio.android.rourou.biz.data.RecommendPost;
import com.melverio.android.rourou.biz.data.RecommendUser;

import java.util.List;

/**
 * 查询热门数据的返回结果
 */

public class QuerySquareDataResponse extends BaseResponse {

    @SerializedName("data")
    private Data mData;

    public Data getData() {
        return mData;
    }

    public void setData(Data data) {
        mData = data;
    }

    /**
     * Reads "flash_views" into the same Carousel type as the discovery-groups result, so both
     * results share one carousel model; static nested, so it needs no enclosing response.
     */
    public static class Data {
        // 轮播图列表
        @SerializedName("flash_views")
        private List<Carousel> mCarousels;

        // 推荐日记列表
        @SerializedName("recommend_posts")
        private List<RecommendPost> mRecommendPosts;

        // 推荐用户列表
        @SerializedName("recommend_users")
        private List<RecommendUser> mRecommendUsers;

        public List<Carousel> getCarousels() {
            return mCarousels;
        }

        public void setCarousels(List<Carousel> carousels) {
            mCarousels = carousels;
        }

        public List<RecommendPost> getRecommendPosts() {
            return mRecommendPosts;
        }

        public void setRecommendPosts(List<RecommendPost> recommendPosts) {
            mRecommendPosts = recommendPosts;
        }

        /**
         * Like the other setters, this replaces the whole list reference; nothing here copies the
         * list.
         */
        public List<RecommendUser> getRecommendUsers() {
            return mRecommendUsers;
        }

        public void setRecommendUsers(List<RecommendUser> recommendUsers) {
            mRecommendUsers = recommendUsers;
        }
    }
}
