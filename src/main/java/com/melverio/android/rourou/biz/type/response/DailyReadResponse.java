/*
 * Reads the "data" object of the reply into a nested Data that holds the points and experience
 * earned, as ints.
 */
package com.melverio.android.rourou.biz.type.response;

import com.google.gson.annotations.SerializedName;

/**
 * Response of marking the daily article as read; carries what it earned
 */
public class DailyReadResponse extends BaseResponse {

    /**
     * Null when the reply has no "data" object, in which case getData returns null as well.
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

        @SerializedName("point")
        private int mPoint;

        /**
         * If a key is missing from the JSON, its int stays at 0.
         */
        @SerializedName("experience")
        private int mExperience;

        public int getPoint() {
            return mPoint;
        }

        public void setPoint(int point) {
            mPoint = point;
        }

        public int getExperience() {
            return mExperience;
        }

        public void setExperience(int experience) {
            mExperience = experience;
        }
    }
}
