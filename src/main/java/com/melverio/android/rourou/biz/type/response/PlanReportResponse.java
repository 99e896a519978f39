/*
 * Gson maps the report of a finished plan onto Data: plan id and name, planned and finished days
 * and tasks, a finish percent, planned and actual weight loss, a flag for unknown weight loss and
 * a comment. Every value is copied as the server sends it; no figure here is computed from
 * another.
 */
package com.melverio.android.rourou.biz.type.response;

import com.google.gson.annotations.SerializedName;

/**
 * Response of querying the report of a finished plan
 */
public class PlanReportResponse extends BaseResponse {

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

        @SerializedName("planId")
        private String mPlanId;

        @SerializedName("planName")
        private String mPlanName;

        /**
         * Days and tasks are counts; a missing key reads as 0, which a caller dividing finished by
         * planned values must guard against.
         */
        @SerializedName("planDays")
        private int mPlanDays;

        @SerializedName("finishedDays")
        private int mFinishedDays;

        @SerializedName("planTasks")
        private int mPlanTasks;

        @SerializedName("finishedTasks")
        private int mFinishedTasks;

        /**
         * Taken from the server, not derived from mFinishedTasks and mPlanTasks, so nothing here
         * keeps the three consistent.
         */
        @SerializedName("finishedPercent")
        private int mFinishedPercent;

        /**
         * Unlike mActualReduceWeight, this arrives as a string; callers must parse it and expect
         * null when the key is missing.
         */
        @SerializedName("planReduceWeight")
        private String mPlanReduceWeigh;

        /**
         * Read as an int; a missing key reads as 0, the same as no loss, so check
         * mReduceWeightUnkonw before trusting 0.
         */
        @SerializedName("actualReduceWeight")
        private int mActualReduceWeight;

        /**
         * 1 when the weight lost is not known.
         */
        @SerializedName("reduceWeightUnknow")
        private int mReduceWeightUnkonw;

        /**
         * Free text; null when the key is missing.
         */
        @SerializedName("comment")
        private String mComment;

        public String getPlanId() {
            return mPlanId;
        }

        public void setPlanId(String planId) {
            mPlanId = planId;
        }

        public String getPlanName() {
            return mPlanName;
        }

        public void setPlanName(String planName) {
            mPlanName = planName;
        }

        public int getPlanDays() {
            return mPlanDays;
        }

        public void setPlanDays(int planDays) {
            mPlanDays = planDays;
        }

        public int getFinishedDays() {
            return mFinishedDays;
        }

        public void setFinishedDays(int finishedDays) {
            mFinishedDays = finishedDays;
        }

        public int getPlanTasks() {
            return mPlanTasks;
        }

        public void setPlanTasks(int planTasks) {
            mPlanTasks = planTasks;
        }

        public int getFinishedTasks() {
            return mFinishedTasks;
        }

        public void setFinishedTasks(int finishedTasks) {
            mFinishedTasks = finishedTasks;
        }

        public int getFinishedPercent() {
            return mFinishedPercent;
        }

        public void setFinishedPercent(int finishedPercent) {
            mFinishedPercent = finishedPercent;
        }

        public String getPlanReduceWeigh() {
            return mPlanReduceWeigh;
        }

        public void setPlanReduceWeigh(String planReduceWeigh) {
            mPlanReduceWeigh = planReduceWeigh;
        }

        public int getActualReduceWeight() {
            return mActualReduceWeight;
        }

        public void setActualReduceWeight(int actualReduceWeight) {
            mActualReduceWeight = actualReduceWeight;
        }

        public int getReduceWeightUnkonw() {
            return mReduceWeightUnkonw;
        }

        public void setReduceWeightUnkonw(int reduceWeightUnkonw) {
            mReduceWeightUnkonw = reduceWeightUnkonw;
        }

        public String getComment() {
            return mComment;
        }

        public void setComment(String comment) {
            mComment = comment;
        }
    }
}
