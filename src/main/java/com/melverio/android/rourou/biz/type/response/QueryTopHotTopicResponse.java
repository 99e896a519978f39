/*
 * Response for the hottest topics. Here "data" is a bare JSON array parsed into the shared topic
 * type, kept in the order the server sends it.
 */
package com.melverio.android.rourou.biz.type.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 查询最热帖子
 */
public class QueryTopHotTopicResponse extends BaseResponse {

    @SerializedName("data")
    private List<QueryMyTopicResponse.Topic> topics;

    public List<QueryMyTopicResponse.Topic> getTopics() {
        return topics;
    }

    public void setTopics(List<QueryMyTopicResponse.Topic> topics) {
        this.topics = topics;
    }
}
