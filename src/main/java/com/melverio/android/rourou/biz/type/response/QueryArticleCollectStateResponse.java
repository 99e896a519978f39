package com.melverio.android.rourou.biz.type.response;

import com.google.gson.annotations.SerializedName;

/**
 * Response of querying whether the user collected an article
 */
public class QueryArticleCollectStateResponse extends BaseResponse {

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
         * 1 when the user collected the article.
         */
        @SerializedName("collected")
        private int mCollected;

        public int getCollected() {
            return mCollected;
        }

        public void setCollected(int collected) {
            mCollected = collected;
        }
    }
}
