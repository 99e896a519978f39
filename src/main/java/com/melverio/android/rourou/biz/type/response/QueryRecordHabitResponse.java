package com.melverio.android.rourou.biz.type.response;

import com.google.gson.annotations.SerializedName;

/**
 * 查询习惯记录
 */
public class QueryRecordHabitResponse extends BaseResponse {

    /**
     * The day's habit record under key "data"; null if the key is omitted.
     */
    @SerializedName("data")
    private QueryRecordHabitResponse$Data data;

    public QueryRecordHabitResponse$Data getData() {
        return data;
    }

    public void setData(QueryRecordHabitResponse$Data data) {
        this.data = data;
    }
}
