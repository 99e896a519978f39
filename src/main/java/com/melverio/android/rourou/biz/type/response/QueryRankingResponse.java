/*
 * Gson-mapped response for the ranking query. Here "data" is a bare JSON array of topics, and each
 * topic extends the shared topic type with a rank position.
 */
package com.melverio.android.rourou.biz.type.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 查询口水排行
 */
public class QueryRankingResponse extends BaseResponse {

    @SerializedName("data")
    private List<QueryRankingResponse.Topic> topics;

    public List<QueryRankingResponse.Topic> getTopics() {
        return topics;
    }

    public void setTopics(List<QueryRankingResponse.Topic> topics) {
        this.topics = topics;
    }

    public static class Topic extends QueryMyTopicResponse.Topic {

        /**
         * The rank is read from the key "sort"; a topic without that key keeps the int default 0.
         */
        @SerializedName("sort")
        private int ranking;

        public int getRanking() {
            return ranking;
        }

        public void setRanking(int ranking) {
            this.ranking = ranking;
        }
    }
}
