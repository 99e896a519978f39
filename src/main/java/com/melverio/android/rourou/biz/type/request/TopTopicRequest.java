/*
 * Holds the id of the topic to pin, as a plain unannotated field.
 */
package com.melverio.android.rourou.biz.type.request;

/**
 * 置顶话题
 */
public class TopTopicRequest extends BaseRequest {

    private String topicId;

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }
}
