/*
 * Pairs a topic id with the int value of a test answer, which recommended topics are looked up by;
 * both fields are set through plain setters.
 */
package com.melverio.android.rourou.biz.type.request;

/**
 * 按测试答案查询推荐话题
 */
public class QueryTestRecommendRequest extends BaseRequest {

    private String topicId;

    private int value;

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
