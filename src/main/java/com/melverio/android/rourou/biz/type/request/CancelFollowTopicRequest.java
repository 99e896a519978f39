/*
 * Unfollows a topic. topicId has no @Expose, so getRequestMap and toJson leave it out.
 */
package com.melverio.android.rourou.biz.type.request;

/**
 * 取消关注话题
 */
public class CancelFollowTopicRequest extends BaseRequest {

    private String topicId;

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }
}
