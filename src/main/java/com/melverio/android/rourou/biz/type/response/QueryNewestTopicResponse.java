/*
 * Gson-mapped response for the newest-topics query. The top-level "data" object carries a total
 * count and a list of topics under "info", and a nested comparator orders those topics. The topic
 * type is reused from QueryMyTopicResponse, so any change to its fields also changes this list.
 */
package com.melverio.android.rourou.biz.type.response;

import com.google.gson.annotations.SerializedName;
import java.util.Comparator;
import java.util.List;

/**
 * 查询最新帖子
 */
public class QueryNewestTopicResponse extends BaseResponse {

    @SerializedName("data")
    private QueryNewestTopicResponse.Data data;

    public QueryNewestTopicResponse.Data getData() {
        return data;
    }

    public void setData(QueryNewestTopicResponse.Data data) {
        this.data = data;
    }

    /**
     * 最新帖子比较器
     */
    public static class NewestTopicComparator implements Comparator<QueryMyTopicResponse.Topic> {

        /**
         * Topics with equal ids compare as 0 whatever their times. Otherwise the larger time sorts
         * first, so a list sorted with this comparator runs newest to oldest. For example, times
         * 200 and 100 give -1, which puts the 200 topic ahead.
         */
        @Override
        public int compare(QueryMyTopicResponse.Topic lhsTopic, QueryMyTopicResponse.Topic rhsTopic) {
            if (lhsTopic.getId().equals(rhsTopic.getId())) {
                return 0;
            } else {
                if (lhsTopic.getTime() > rhsTopic.getTime()) {
                    return -1;
                } else if (lhsTopic.getTime() < rhsTopic.getTime()) {
                    return 1;
                }
                // Equal times fall back to the id so the order stays consistent.
                return String.valueOf(lhsTopic.getId()).compareTo(String.valueOf(rhsTopic.getId()));
            }
        }
    }

    public static class Data {

        @SerializedName("total")
        private int total;

        /**
         * The list is read from the JSON key "info", not "topics", and stays null if that key is
         * absent.
         */
        @SerializedName("info")
        private List<QueryMyTopicResponse.Topic> topics;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public List<QueryMyTopicResponse.Topic> getTopics() {
            return topics;
        }

        public void setTopics(List<QueryMyTopicResponse.Topic> topics) {
            this.topics = topics;
        }
    }
}
