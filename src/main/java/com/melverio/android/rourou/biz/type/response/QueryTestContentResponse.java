package com.melverio.android.rourou.biz.type.response;

import com.google.gson.annotations.SerializedName;

/**
 * 查询测试内容
 */
public class QueryTestContentResponse extends BaseResponse {

    /**
     * One test question with its answers, under key "data".
     */
    @SerializedName("data")
    private QueryTestContentResponse$Data data;

    public QueryTestContentResponse$Data getData() {
        return data;
    }

    public void setData(QueryTestContentResponse$Data data) {
        this.data = data;
    }
}
