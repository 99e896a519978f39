/*
 * Holds only the map of topics by id; there is no page or page size, and the map starts null.
 */
package com.melverio.android.rourou.biz.type.request;

import com.melverio.android.rourou.biz.type.response.QueryMyTopicResponse;

import java.util.HashMap;

/**
 * 查询我关注的话题; topics 为已有的话题, 按 id 存放, 查询结果并入其中
 */
public class QueryMyTopicRequest extends BaseRequest {

    private HashMap<String, QueryMyTopicResponse.Topic> topics;

    public HashMap<String, QueryMyTopicResponse.Topic> getTopics() {
        return topics;
    }

    /**
     * Keeps the caller's map, not a copy.
     */
    public void setTopics(HashMap<String, QueryMyTopicResponse.Topic> topics) {
        this.topics = topics;
    }
}
