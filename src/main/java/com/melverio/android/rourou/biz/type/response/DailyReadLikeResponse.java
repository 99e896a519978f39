package com.melverio.android.rourou.biz.type.response;

import com.google.gson.annotations.SerializedName;

/**
 * Response of liking or unliking the daily article
 */
public class DailyReadLikeResponse extends BaseResponse {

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
         * "add" after a like, otherwise the like was taken back.
         */
        @SerializedName("type")
        private String mType;

        @SerializedName("likes")
        private String mLikes;

        public String getType() {
            return mType;
        }

        public void setType(String type) {
            mType = type;
        }

        public String getLikes() {
            return mLikes;
        }

        public void setLikes(String likes) {
            mLikes = likes;
        }
    }
}
