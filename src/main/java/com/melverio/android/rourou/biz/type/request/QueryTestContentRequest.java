/*
 * Holds a topic id and the topic's own URL for fetching a test's questions; neither field has Gson
 * annotations, unlike most requests here.
 */
package com.melverio.android.rourou.biz.type.request;

/**
 * 查询测试题的内容; topicUrl 为话题自带的地址
 */
public class QueryTestContentRequest extends BaseRequest {

    private String topicId;

    private String topicUrl;

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getTopicUrl() {
        return topicUrl;
    }

    public void setTopicUrl(String topicUrl) {
        this.topicUrl = topicUrl;
    }
}
