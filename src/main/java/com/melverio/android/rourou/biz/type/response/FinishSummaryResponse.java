/*
 * Gson maps the result of finishing a summary task onto this class, with the earned experience and
 * points nested in a Data object under the "data" key.
 */
package com.melverio.android.rourou.biz.type.response;

import com.google.gson.annotations.SerializedName;

/**
 * Response of finishing a summary task; carries what it earned
 */
public class FinishSummaryResponse extends BaseResponse {

    /**
     * Null when the reply has no "data" key, so callers check before reading.
     */
    @SerializedName("data")
    private Data mData;

    public Data getData() {
        return mData;
    }

    public void setData(Data data) {
        mData = data;
    }

    /**
     * A missing "experience" or "point" key leaves that value at 0.
     */
    public static class Data {

        @SerializedName("experience")
        private int mExperience;

        @SerializedName("point")
        private int mPoint;

        public int getExperience() {
            return mExperience;
        }

        public void setExperience(int experience) {
            mExperience = experience;
        }

        public int getPoint() {
            return mPoint;
        }

        public void setPoint(int point) {
            mPoint = point;
        }
    }
}
