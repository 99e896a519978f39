/*
 * Response for topics recommended by a test. Here "data" is a bare JSON array parsed into the
 * shared topic type from QueryMyTopicResponse.
 */
package com.melverio.android.rourou.biz.type.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 查询测试推荐的帖子
 */
public class QueryTestRecommendResponse extends BaseResponse {

    @SerializedName("data")
    private List<QueryMyTopicResponse.Topic> topics;

    public List<QueryMyTopicResponse.Topic> getTopics() {
        return topics;
    }

    public void setTopics(List<QueryMyTopicResponse.Topic> topics) {
        this.topics = topics;
    }
}
