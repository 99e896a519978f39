/*
 * Models the weekly summary reply: a "data" object of whole-number percentages, planned versus
 * actual weight reduction, should-finish versus actually-finished counts, a star level, and two
 * strings, a service URL and a comment. Every numeric field is an int, so a missing key reads as 0
 * rather than null, and callers cannot tell an absent value from a real zero.
 */
package com.melverio.android.rourou.biz.type.response;

import com.google.gson.annotations.SerializedName;

/**
 *  周报
 */
public class WeekSummaryResponse extends BaseResponse{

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
         * Percent fields are plain ints with no range check here, so whatever the server sends,
         * including values above 100 or below 0, is stored as is.
         */
        @SerializedName("avg_success_percent")
        private int avgSuccessPercent;

        @SerializedName("beyond_percent")
        private int beyondPercent;

        @SerializedName("reduce_weight_percent")
        private int reduceWeightPercent;

        /**
         * Planned and actual reduction are separate keys, so a display comparing them (for example
         * plan 3, actual 2) must compute the difference itself; nothing here derives it.
         */
        @SerializedName("plan_reduce_weight")
        private int planReduceWeight;

        @SerializedName("actual_reduce_weight")
        private int actualReduceWeight;

        @SerializedName("star_level")
        private int starLevel;

        /**
         * Pairs with actual_finished: for example shouldFinish 7 and actualFinished 5 give a ratio
         * of 5/7 only once a caller divides them, and that caller must guard against shouldFinish
         * being 0.
         */
        @SerializedName("should_finish")
        private int shouldFinish;

        @SerializedName("actual_finished")
        private int actualFinished;

        @SerializedName("service_url")
        private String serviceUrl;

        @SerializedName("comment")
        private String comment;

        public String getServiceUrl() {
            return serviceUrl;
        }

        public void setServiceUrl(String serviceUrl) {
            this.serviceUrl = serviceUrl;
        }

        public int getReduceWeightPercent() {
            return reduceWeightPercent;
        }

        public void setReduceWeightPercent(int reduceWeightPercent) {
            this.reduceWeightPercent = reduceWeightPercent;
        }

        public int getAvgSuccessPercent() {
            return avgSuccessPercent;
        }

        public void setAvgSuccessPercent(int avgSuccessPercent) {
            this.avgSuccessPercent = avgSuccessPercent;
        }

        public int getShouldFinish() {
            return shouldFinish;
        }

        public void setShouldFinish(int shouldFinish) {
            this.shouldFinish = shouldFinish;
        }

        public int getActualFinished() {
            return actualFinished;
        }

        public void setActualFinished(int actualFinished) {
            this.actualFinished = actualFinished;
        }

        public int getBeyondPercent() {
            return beyondPercent;
        }

        public void setBeyondPercent(int beyondPercent) {
            this.beyondPercent = beyondPercent;
        }

        public int getStarLevel() {
            return starLevel;
        }

        public void setStarLevel(int starLevel) {
            this.starLevel = starLevel;
        }

        public String getComment() {
            return comment;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public int getPlanReduceWeight() {
            return planReduceWeight;
        }

        public void setPlanReduceWeight(int planReduceWeightPercent) {
            this.planReduceWeight = planReduceWeightPercent;
        }

        public int getActualReduceWeight() {
            return actualReduceWeight;
        }

        public void setActualReduceWeight(int actualReduceWeight) {
            this.actualReduceWeight = actualReduceWeight;
        }
    }
}
