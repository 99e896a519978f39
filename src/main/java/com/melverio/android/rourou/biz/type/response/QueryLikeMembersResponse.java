/*
 * Maps a page of likes on the user's posts with Gson: "data" holds a "list" of LikeContent entries
 * and a "total", both reached through getData().
 */
package com.melverio.android.rourou.biz.type.response;

import com.google.gson.annotations.SerializedName;
import com.melverio.android.rourou.biz.data.LikeContent;

import java.util.List;

/**
 * Response of querying the likes of the current user's posts
 */
public class QueryLikeMembersResponse extends BaseResponse {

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
         * Null, not empty, when "list" is absent.
         */
        @SerializedName("list")
        private List<LikeContent> mLikeContents;

        /**
         * Server count, independent of the list's size; an absent key leaves 0.
         */
        @SerializedName("total")
        private int mTotal;

        public List<LikeContent> getLikeContents() {
            return mLikeContents;
        }

        public void setLikeContents(List<LikeContent> likeContents) {
            mLikeContents = likeContents;
        }

        public int getTotal() {
            return mTotal;
        }

        public void setTotal(int total) {
            mTotal = total;
        }
    }
}
