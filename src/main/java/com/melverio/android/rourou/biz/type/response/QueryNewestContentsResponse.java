package com.melverio.android.rourou.biz.type.response;

import com.google.gson.annotations.SerializedName;

public class QueryNewestContentsResponse extends BaseResponse {
    /**
     * The payload type is QueryContentsByTagResponse.Data, so both responses share one data shape.
     */
    @SerializedName("data")
    private QueryContentsByTagResponse.Data data;

    public QueryContentsByTagResponse.Data getData() {
        return data;
    }

    public void setData(QueryContentsByTagResponse.Data data) {
        this.data = data;
    }
}
