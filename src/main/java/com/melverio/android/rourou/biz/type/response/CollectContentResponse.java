package com.melverio.android.rourou.biz.type.response;

import com.google.gson.annotations.SerializedName;

/**
 * Response of collecting or uncollecting a post
 */
public class CollectContentResponse extends BaseResponse {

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
         * The state after the toggle, as the server names it.
         */
        @SerializedName("type")
        private String mType;

        public String getType() {
            return mType;
        }

        public void setType(String type) {
            mType = type;
        }
    }
}
