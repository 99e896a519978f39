/*
 * Reads the start screen's theme image address from "data"."image"; the address is null when
 * either key is missing.
 */
package com.melverio.android.rourou.biz.type.response;

import com.google.gson.annotations.SerializedName;

/**
 * Response Object of querying the theme image of the start screen
 */
public class QueryThemeImageResponse extends BaseResponse {

    @SerializedName("data")
    private Data mData;

    public Data getData() {
        return mData;
    }

    public void setData(Data data) {
        mData = data;
    }

    public static class Data {

        /* 主题图地址; 没有主题图时为空 */
        @SerializedName("image")
        private String mImageUrl;

        /**
         * Returned as received; nothing here tests it, so the caller decides when there is no
         * image.
         */
        public String getImageUrl() {
            return mImageUrl;
        }

        public void setImageUrl(String imageUrl) {
            mImageUrl = imageUrl;
        }
    }
}
