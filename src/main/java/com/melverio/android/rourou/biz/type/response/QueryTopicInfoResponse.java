package com.melverio.android.rourou.biz.type.response;

import com.google.gson.annotations.SerializedName;

/**
 * 查询某个帖子详情
 */
public class QueryTopicInfoResponse extends BaseResponse {

    /**
     * Details of one topic under key "data"; null if the key is omitted.
     */
    @SerializedName("data")
    private QueryTopicInfoResponse$Data data;

    public QueryTopicInfoResponse$Data getData() {
        return data;
    }

    public void setData(QueryTopicInfoResponse$Data data) {
        this.data = data;
    }
}
