package com.melverio.android.rourou.biz.type.response;

import com.google.gson.annotations.SerializedName;

/**
 * 查询体重腰围记录
 */
public class QueryRecordWeightResponse extends BaseResponse {

    /**
     * The day's weight and waistline under key "data"; null if the key is omitted.
     */
    @SerializedName("data")
    private QueryRecordWeightResponse$Data data;

    public QueryRecordWeightResponse$Data getData() {
        return data;
    }

    public void setData(QueryRecordWeightResponse$Data data) {
        this.data = data;
    }
}
