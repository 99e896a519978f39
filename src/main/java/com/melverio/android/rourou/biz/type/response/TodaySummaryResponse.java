package com.melverio.android.rourou.biz.type.response;

import com.google.gson.annotations.SerializedName;

/**
 * Response of querying the summary of today
 */
public class TodaySummaryResponse extends BaseResponse {

    @SerializedName("data")
    private Data mData;

    public Data getData() {
        return mData;
    }

    public void setData(Data data) {
        mData = data;
    }

    public static class Data {

        @SerializedName("shouldFinish")
        private int mShouldFinish;

        @SerializedName("actualFinished")
        private int mActualfinished;

        @SerializedName("comment")
        private String mComment;

        @SerializedName("starLevel")
        private int mStarLevel;

        @SerializedName("beyondPercent")
        private int mBeyondPercent;

        @SerializedName("serviceUrl")
        private String mServiceUrl;

        public int getShouldFinish() {
            return mShouldFinish;
        }

        public void setShouldFinish(int shouldFinish) {
            mShouldFinish = shouldFinish;
        }

        public int getActualfinished() {
            return mActualfinished;
        }

        public void setActualfinished(int actualfinished) {
            mActualfinished = actualfinished;
        }

        public String getComment() {
            return mComment;
        }

        public void setComment(String comment) {
            mComment = comment;
        }

        public int getStarLevel() {
            return mStarLevel;
        }

        public void setStarLevel(int starLevel) {
            mStarLevel = starLevel;
        }

        public int getBeyondPercent() {
            return mBeyondPercent;
        }

        public void setBeyondPercent(int beyondPercent) {
            mBeyondPercent = beyondPercent;
        }

        public String getServiceUrl() {
            return mServiceUrl;
        }

        public void setServiceUrl(String serviceUrl) {
            mServiceUrl = serviceUrl;
        }
    }
}
