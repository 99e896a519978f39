package com.melverio.android.rourou.biz;

import com.melverio.android.rourou.biz.type.response.QueryMyTopicResponse$Topic;

import java.util.HashMap;

/**
 * Same shape as the hot topic event. topics is a HashMap, so iterating it gives no fixed order.
 */
public class TopicBiz$QueryNewestTopicForeEvent extends BaseForeEvent {

    private int total;
    private HashMap<String, QueryMyTopicResponse$Topic> topics;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public HashMap<String, QueryMyTopicResponse$Topic> getTopics() {
        return topics;
    }

    public void setTopics(HashMap<String, QueryMyTopicResponse$Topic> topics) {
        this.topics = topics;
    }
}
