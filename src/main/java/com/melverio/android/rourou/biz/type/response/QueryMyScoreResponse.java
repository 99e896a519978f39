/*
 * Parses a points summary from "data": today's points, total points, a points shop address, and an
 * "info" list of Info entries giving per-time points, a cap, points gained, a display value and a
 * tip. All amounts stay strings with no defaults, so a missing key reads as null.
 */
package com.melverio.android.rourou.biz.type.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class QueryMyScoreResponse extends BaseResponse {

    @SerializedName("data")
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * An inner, non-static class; its list holds Info, which is declared beside it in the response
     * rather than inside it.
     */
    public class Data {
        // 今日积分
        @SerializedName("todayPoint")
        private String todayPoint;

        // 总积分
        @SerializedName("totalPoint")
        private String totalPoint;

        // 积分商城地址
        @SerializedName("pointShopUrl")
        private String pointShopUrl;

        /**
         * Stored as infos but read from the "info" key; null when absent.
         */
        @SerializedName("info")
        private List<Info> infos;

        public List<Info> getInfos() {
            return infos;
        }

        public void setInfos(List<Info> infos) {
            this.infos = infos;
        }

        public String getTodayPoint() {
            return todayPoint;
        }

        public void setTodayPoint(String todayPoint) {
            this.todayPoint = todayPoint;
        }

        public String getTotalPoint() {
            return totalPoint;
        }

        public void setTotalPoint(String totalPoint) {
            this.totalPoint = totalPoint;
        }

        public String getPointShopUrl() {
            return pointShopUrl;
        }

        public void setPointShopUrl(String pointShopUrl) {
            this.pointShopUrl = pointShopUrl;
        }

    }

    public class Info {
        // 积分得到的方式
        @SerializedName("title")
        private String title;

        /**
         * Kept as a string, as are the cap and gained amounts below, so callers parse them.
         */
        @SerializedName("pointEveryTime")
        private String pointEveryTime;

        @SerializedName("maxPoint")
        private String maxPoint;

        @SerializedName("gotPoint")
        private String gotPoint;

        /**
         * Parsed as an int, unlike the string display in the level response; a missing key leaves
         * 0, and a non-numeric value fails parsing.
         */
        @SerializedName("display")
        private int display;

        @SerializedName("tip")
        private String tip;

        public int getDisplay() {
            return display;
        }

        public void setDisplay(int display) {
            this.display = display;
        }

        /**
         * Returned raw, so unlike getGotExperience in the level response, a null or "" value is
         * not turned into "0".
         */
        public String getGotPoint() {
            return gotPoint;
        }

        public void setGotPoint(String gotPoint) {
            this.gotPoint = gotPoint;
        }

        public String getMaxPoint() {
            return maxPoint;
        }

        public void setMaxPoint(String maxPoint) {
            this.maxPoint = maxPoint;
        }

        public String getPointEveryTime() {
            return pointEveryTime;
        }

        public void setPointEveryTime(String pointEveryTime) {
            this.pointEveryTime = pointEveryTime;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTip() {
            return tip;
        }

        public void setTip(String tip) {
            this.tip = tip;
        }
    }
}
