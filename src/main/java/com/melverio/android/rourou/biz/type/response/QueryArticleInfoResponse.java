/*
 * Gson reads the daily article's comment and like counts plus the user's finished and liked flags
 * into Data under "data".
 */
package com.melverio.android.rourou.biz.type.response;

import com.google.gson.annotations.SerializedName;

/**
 * Response of querying the daily article: its counts and what the user did with it
 */
public class QueryArticleInfoResponse extends BaseResponse {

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
         * The counts arrive as strings and the flags as ints; callers parse the counts, and a
         * missing count key leaves null.
         */
        @SerializedName("comments")
        private String mComments;

        @SerializedName("likes")
        private String mLikes;

        /**
         * A missing flag key reads as 0, the same as an explicit 0.
         */
        @SerializedName("isFinished")
        private int mIsFinished;

        @SerializedName("isLiked")
        private int mIsLiked;

        public String getComments() {
            return mComments;
        }

        public void setComments(String comments) {
            mComments = comments;
        }

        public String getLikes() {
            return mLikes;
        }

        public void setLikes(String likes) {
            mLikes = likes;
        }

        public int getIsFinished() {
            return mIsFinished;
        }

        public void setIsFinished(int isFinished) {
            mIsFinished = isFinished;
        }

        public int getIsLiked() {
            return mIsLiked;
        }

        public void setIsLiked(int isLiked) {
            mIsLiked = isLiked;
        }
    }
}
