/*
 * Parses a "data" object in two parts: "statistics", a MyStatistics object of five string values,
 * and "ranking", a list of TaskRank entries. Every statistic stays a string, so callers convert
 * numbers themselves, and a missing key reads as null.
 */
package com.melverio.android.rourou.biz.type.response;

import com.google.gson.annotations.SerializedName;
import com.melverio.android.rourou.biz.data.TaskRank;

import java.util.List;

public class QueryStatisticsAndRankResponse extends BaseResponse{

    @SerializedName("data")
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * An inner, non-static class, as is MyStatistics, which sits beside Data in the response
     * rather than inside it.
     */
    public class Data{

        @SerializedName("statistics")
        private MyStatistics myStatistics;

        /**
         * Null when "ranking" is absent; an empty JSON array gives an empty list.
         */
        @SerializedName("ranking")
        private List<TaskRank> taskRanks;

        public MyStatistics getMyStatistics() {
            return myStatistics;
        }

        public void setMyStatistics(MyStatistics myStatistics) {
            this.myStatistics = myStatistics;
        }

        public List<TaskRank> getTaskRanks() {
            return taskRanks;
        }

        public void setTaskRanks(List<TaskRank> taskRanks) {
            this.taskRanks = taskRanks;
        }
    }
    public class MyStatistics{

        @SerializedName("executed_days")
        private String executedDays;

        @SerializedName("record_times")
        private  String recordTimes;

        /**
         * The field and its accessors keep the key's spelling "beyongUser" as it stands.
         */
        @SerializedName("beyongUser")
        private String beyongUser;

        @SerializedName("myRanking")
        private String myRanking;

        @SerializedName("like_num")
        private String likeNum;

        public String getBeyongUser() {
            return beyongUser;
        }

        public void setBeyongUser(String beyongUser) {
            this.beyongUser = beyongUser;
        }

        public String getExecutedDays() {
            return executedDays;
        }

        public void setExecutedDays(String executedDays) {
            this.executedDays = executedDays;
        }

        public String getLikeNum() {
            return likeNum;
        }

        public void setLikeNum(String likeNum) {
            this.likeNum = likeNum;
        }

        public String getMyRanking() {
            return myRanking;
        }

        public void setMyRanking(String myRanking) {
            this.myRanking = myRanking;
        }

        public String getRecordTimes() {
            return recordTimes;
        }

        public void setRecordTimes(String recordTimes) {
            this.recordTimes = recordTimes;
        }
    }
}
