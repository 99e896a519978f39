/*
 * Maps "data" onto QueryContentsByTagResponse.Data, so this result parses and reads exactly like
 * the tag query's result, and a change to that nested type affects both.
 */
package com.melverio.android.rourou.biz.type.response;

import com.google.gson.annotations.SerializedName;

/**
 * 根据任务查询日记列表的返回结果
 */

public class QueryContentsByTaskResponse extends BaseResponse {

    @SerializedName("data")
    private QueryContentsByTagResponse.Data mData;

    public QueryContentsByTagResponse.Data getData() {
        return mData;
    }

    public void setData(QueryContentsByTagResponse.Data data) {
        mData = data;
    }
}
