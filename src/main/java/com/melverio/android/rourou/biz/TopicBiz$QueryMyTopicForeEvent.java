package com.melverio.android.rourou.biz;

import com.melverio.android.rourou.biz.type.response.QueryMyTopicResponse$Topic;

import java.util.HashMap;

/**
 * 获取话题的前台事件
 */
public class TopicBiz$QueryMyTopicForeEvent extends BaseForeEvent {

    /**
     * HashMap keeps no order, so topSize only counts the pinned topics. It does not say which
     * entries they are.
     */
    private HashMap<String, QueryMyTopicResponse$Topic> topics;
    private int topSize;// 置顶话题的个数

    public HashMap<String, QueryMyTopicResponse$Topic> getTopics() {
        return topics;
    }

    public void setTopics(HashMap<String, QueryMyTopicResponse$Topic> topics) {
        this.topics = topics;
    }

    public int getTopSize() {
        return topSize;
    }

    public void setTopSize(int topSize) {
        this.topSize = topSize;
    }

}
