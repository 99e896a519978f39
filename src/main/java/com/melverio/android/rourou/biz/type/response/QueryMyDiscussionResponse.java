package com.melverio.android.rourou.biz.type.response;

import com.google.gson.annotations.SerializedName;

/**
 * 查询我发的和评过的评议
 */
public class QueryMyDiscussionResponse extends BaseResponse {

    @SerializedName("data")
    private QueryDiscussionResponse.Data data;

    /**
     * Stays null when the reply has no "data" key.
     */
    public QueryDiscussionResponse.Data getData() {
        return data;
    }

    public void setData(QueryDiscussionResponse.Data data) {
        this.data = data;
    }
}
