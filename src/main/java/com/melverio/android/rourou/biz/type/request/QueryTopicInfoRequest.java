/*
 * Holds only the id of the topic whose introduction is wanted, with no Gson annotations.
 */
package com.melverio.android.rourou.biz.type.request;

/**
 * 查询话题介绍
 */
public class QueryTopicInfoRequest extends BaseRequest {

    private String topicId;

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }
}
