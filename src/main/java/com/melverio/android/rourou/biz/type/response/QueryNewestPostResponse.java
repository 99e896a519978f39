/*
 * Carries the newest posts from the "list" key of the "data" object as NewestPost entries. Unlike
 * most replies here it has no total, so the list alone is the result, and it is null when the key
 * is missing.
 */
package com.melverio.android.rourou.biz.type.response;

import com.google.gson.annotations.SerializedName;
import com.melverio.android.rourou.biz.data.NewestPost;

import java.util.List;

/**
 * Response of querying the newest posts
 */
public class QueryNewestPostResponse extends BaseResponse {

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
        private List<NewestPost> mNewestPosts;

        public List<NewestPost> getNewestPosts() {
            return mNewestPosts;
        }

        public void setNewestPosts(List<NewestPost> newestPosts) {
            mNewestPosts = newestPosts;
        }
    }
}
