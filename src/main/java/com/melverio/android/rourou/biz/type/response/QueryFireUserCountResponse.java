/*
 * Parses four user counts from the "data" object, three keyed by inactivity spans whose names
 * start with digits plus a "total".
 */
package com.melverio.android.rourou.biz.type.response;

import com.google.gson.annotations.SerializedName;

public class QueryFireUserCountResponse extends BaseResponse {
    @SerializedName("data")
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public class Data {
        @SerializedName("1week_not_login")
        private int oneWeekNotLogin;
        @SerializedName("2week_not_login")
        private int twoWeekNotLogin;
        @SerializedName("3day_not_login")
        private int threeDayNotLogin;
        /**
         * Parsed on its own; nothing here checks it against the three other counts, and any count
         * missing from the JSON reads as 0.
         */
        @SerializedName("total")
        private int total;

        public int getOneWeekNotLogin() {
            return oneWeekNotLogin;
        }

        public void setOneWeekNotLogin(int oneWeekNotLogin) {
            this.oneWeekNotLogin = oneWeekNotLogin;
        }

        public int getTwoWeekNotLogin() {
            return twoWeekNotLogin;
        }

        public void setTwoWeekNotLogin(int twoWeekNotLogin) {
            this.twoWeekNotLogin = twoWeekNotLogin;
        }

        public int getThreeDayNotLogin() {
            return threeDayNotLogin;
        }

        public void setThreeDayNotLogin(int threeDayNotLogin) {
            this.threeDayNotLogin = threeDayNotLogin;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }
    }
}
