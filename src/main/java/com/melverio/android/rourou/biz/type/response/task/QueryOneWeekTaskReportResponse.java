/*
 * Holds one week's check-in report under the "data" object: an int count of finished tasks and a
 * reduce-weight section kept as a String.
 */
package com.melverio.android.rourou.biz.type.response.task;

import com.google.gson.annotations.SerializedName;
import com.melverio.android.rourou.biz.type.response.BaseResponse;

/**
 * 一周打卡完成情况
 */
public class QueryOneWeekTaskReportResponse extends BaseResponse {

    @SerializedName("data")
    private DataEntity data;

    public void setData(DataEntity data) {
        this.data = data;
    }

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        /**
         * These keys are camelCase, unlike the snake_case keys in the other replies here, so the
         * annotation strings must match exactly.
         */
        @SerializedName("finishedTasks")
        private int finishedTasks;

        /**
         * Kept as text; nothing here parses or splits it.
         */
        @SerializedName("reduceWeightSection")
        private String reduceWeightSection;

        public void setFinishedTasks(int finishedTasks) {
            this.finishedTasks = finishedTasks;
        }

        public void setReduceWeightSection(String reduceWeightSection) {
            this.reduceWeightSection = reduceWeightSection;
        }

        public int getFinishedTasks() {
            return finishedTasks;
        }

        public String getReduceWeightSection() {
            return reduceWeightSection;
        }

    }

}
