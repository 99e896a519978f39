/*
 * Gson reads two lists of advertisements under "data": middle ones and bottom ones, each an image
 * and a link. MiddleAD and BottomAD have the same fields but stay separate types, so one list
 * can't be filled with the other kind.
 */
package com.melverio.android.rourou.biz.type.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response of querying the business advertisements shown in a task
 */
public class QueryBusinessADResponse extends BaseResponse {

    /**
     * Null when the reply has no "data" key.
     */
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
         * Null, not empty, when the key is missing, and nothing here limits how many entries
         * arrive.
         */
        @SerializedName("middle")
        private List<MiddleAD> mMiddle;

        @SerializedName("bottom")
        private List<BottomAD> mBottom;

        public List<MiddleAD> getMiddle() {
            return mMiddle;
        }

        public void setMiddle(List<MiddleAD> middle) {
            mMiddle = middle;
        }

        public List<BottomAD> getBottom() {
            return mBottom;
        }

        public void setBottom(List<BottomAD> bottom) {
            mBottom = bottom;
        }
    }

    /**
     * One of the two advertisements side by side.
     */
    public static class MiddleAD {

        /**
         * Image and link are plain strings passed on unchecked; null when their keys are missing.
         */
        @SerializedName("image")
        private String mImage;

        @SerializedName("url")
        private String mUrl;

        public String getImage() {
            return mImage;
        }

        public void setImage(String image) {
            mImage = image;
        }

        public String getUrl() {
            return mUrl;
        }

        public void setUrl(String url) {
            mUrl = url;
        }
    }

    /**
     * The advertisement at the bottom.
     */
    public static class BottomAD {

        /**
         * Same shape as MiddleAD; null strings when keys are missing.
         */
        @SerializedName("image")
        private String mImage;

        @SerializedName("url")
        private String mUrl;

        public String getImage() {
            return mImage;
        }

        public void setImage(String image) {
            mImage = image;
        }

        public String getUrl() {
            return mUrl;
        }

        public void setUrl(String url) {
            mUrl = url;
        }
    }
}
