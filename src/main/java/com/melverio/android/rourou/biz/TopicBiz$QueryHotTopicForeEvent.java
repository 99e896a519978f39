package com.melverio.android.rourou.biz;

import com.melverio.android.rourou.biz.type.response.QueryMyTopicResponse$Topic;

import java.util.HashMap;

/**
 * Topics sit in a HashMap, which keeps no iteration order, so display order cannot come from
 * iterating it.
 */
public class TopicBiz$QueryHotTopicForeEvent extends BaseForeEvent {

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
