package com.melverio.android.rourou.biz.type.response;

import com.google.gson.annotations.SerializedName;

/**
 * 查询最新帖子
 */
public class QueryNewestTopicResponse extends BaseResponse {

    /**
     * Payload from the JSON key "data"; stays null when the server leaves the key out.
     */
    @SerializedName("data")
    private QueryNewestTopicResponse$Data data;

    public QueryNewestTopicResponse$Data getData() {
        return data;
    }

    public void setData(QueryNewestTopicResponse$Data data) {
        this.data = data;
    }
}
