package com.melverio.android.rourou.biz.type.response;

import com.google.gson.annotations.SerializedName;

/**
 * Response of liking or unliking a post
 */
public class LikeContentResponse extends BaseResponse {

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

        /**
         * The count of likes after the toggle.
         */
        @SerializedName("goods")
        private int mGoods;

        public String getType() {
            return mType;
        }

        public void setType(String type) {
            mType = type;
        }

        public int getGoods() {
            return mGoods;
        }

        public void setGoods(int goods) {
            mGoods = goods;
        }
    }
}
