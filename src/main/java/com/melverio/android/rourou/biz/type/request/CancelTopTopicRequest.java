/*
 * Unpins a topic. topicId lacks @Expose, so getRequestMap and toJson leave it out.
 */
package com.melverio.android.rourou.biz.type.request;

/**
 * 取消置顶话题
 */
public class CancelTopTopicRequest extends BaseRequest {

    private String topicId;

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }
}
