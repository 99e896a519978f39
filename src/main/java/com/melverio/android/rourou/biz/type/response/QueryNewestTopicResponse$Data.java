package com.melverio.android.rourou.biz.type.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of newest topics, using the topic shape from the my-topics response.
 */
public class QueryNewestTopicResponse$Data {

    @SerializedName("total")
    private int total;

    /**
     * Filled from the "info" array; null rather than empty when the key is absent.
     */
    @SerializedName("info")
    private List<QueryMyTopicResponse$Topic> topics;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<QueryMyTopicResponse$Topic> getTopics() {
        return topics;
    }

    public void setTopics(List<QueryMyTopicResponse$Topic> topics) {
        this.topics = topics;
    }
}
