/*
 * Carries the server's reply to a share callback: a "data" object whose times, experience and
 * point values Gson fills from the matching JSON keys.
 */
package com.melverio.android.rourou.biz.type.response;

import com.google.gson.annotations.SerializedName;

/**
 * 分享回调
 */
public class ShareCallbackResponse extends BaseResponse {

    @SerializedName("data")
    private Data data;

    public void setData(Data data) {
        this.data = data;
    }

    public Data getData() {
        return data;
    }

    public static class Data {

        /**
         * All three values are kept as Strings, so numeric JSON values arrive as text and any
         * arithmetic must parse them first. Absent keys leave null.
         */
        @SerializedName("times")
        private String times;

        @SerializedName("experience")
        private String experience;

        @SerializedName("point")
        private String point;

        public void setTimes(String times) {
            this.times = times;
        }

        public void setExperience(String experience) {
            this.experience = experience;
        }

        public String getTimes() {
            return times;
        }

        public String getExperience() {
            return experience;
        }

        public String getPoint() {
            return point;
        }

        public void setPoint(String point) {
            this.point = point;
        }
    }
}
