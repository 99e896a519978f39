/*
 * Gson reads the score-history reply's "data" into Data, which holds Info rows from "info" and a
 * total from "total". Each Info keeps a title, a point amount, a point type and a time, all as
 * strings exactly as received, so any number or date conversion falls to the code that uses them.
 */
package com.melverio.android.rourou.biz.type.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response of querying the score details
 */
public class QueryScoreDetailResponse extends BaseResponse {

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
         * Null when "info" is missing.
         */
        @SerializedName("info")
        private List<Info> mInfo;

        @SerializedName("total")
        private int mTotal;

        public List<Info> getInfo() {
            return mInfo;
        }

        public void setInfo(List<Info> info) {
            mInfo = info;
        }

        public int getTotal() {
            return mTotal;
        }

        public void setTotal(int total) {
            mTotal = total;
        }
    }

    /**
     * One history row. It is top-level rather than nested in Data, so other code names it as
     * QueryScoreDetailResponse.Info.
     */
    public static class Info {

        @SerializedName("title")
        private String mTitle;

        /**
         * Text, not a number, so parse it before any arithmetic.
         */
        @SerializedName("point")
        private String mPoint;

        /**
         * "add" for points earned.
         */
        @SerializedName("pointType")
        private String mPointType;

        /**
         * In seconds, as text.
         */
        @SerializedName("time")
        private String mTime;

        public String getTitle() {
            return mTitle;
        }

        public void setTitle(String title) {
            mTitle = title;
        }

        public String getPoint() {
            return mPoint;
        }

        public void setPoint(String point) {
            mPoint = point;
        }

        public String getPointType() {
            return mPointType;
        }

        public void setPointType(String pointType) {
            mPointType = pointType;
        }

        public String getTime() {
            return mTime;
        }

        public void setTime(String time) {
            mTime = time;
        }
    }
}
