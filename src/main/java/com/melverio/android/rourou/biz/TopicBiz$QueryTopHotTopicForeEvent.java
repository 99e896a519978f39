package com.melverio.android.rourou.biz;

import com.melverio.android.rourou.biz.type.response.QueryMyTopicResponse$Topic;

import java.util.List;

/**
 * 获取头部热门话题的前台事件
 */
public class TopicBiz$QueryTopHotTopicForeEvent extends BaseForeEvent {

    /**
     * A List rather than a map, so the topics keep the order in which they were set.
     */
    private List<QueryMyTopicResponse$Topic> topics;

    public List<QueryMyTopicResponse$Topic> getTopics() {
        return topics;
    }

    public void setTopics(List<QueryMyTopicResponse$Topic> topics) {
        this.topics = topics;
    }

}
