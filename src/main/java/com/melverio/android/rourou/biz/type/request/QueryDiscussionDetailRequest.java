/*
 * Pairs a topic id with a discussion id for a detail query; neither field has a Gson annotation,
 * and both stay null until set.
 */
package com.melverio.android.rourou.biz.type.request;

/**
 * 查询一条评议的详情
 */
public class QueryDiscussionDetailRequest extends BaseRequest {

    private String topicId;

    private String discussionId;

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getDiscussionId() {
        return discussionId;
    }

    public void setDiscussionId(String discussionId) {
        this.discussionId = discussionId;
    }
}
