/*
 * Maps "data" onto QueryContentsByTagResponse.Data, sharing its parsing and accessors with the tag
 * query's result, so a change to that type affects both.
 */
package com.melverio.android.rourou.biz.type.response;

import com.google.gson.annotations.SerializedName;

/**
 * 查询编辑精选标签下日记的返回结果
 */

public class QuerySelectTagContentsResponse extends BaseResponse {

    @SerializedName("data")
    private QueryContentsByTagResponse.Data mData;

    public QueryContentsByTagResponse.Data getData() {
        return mData;
    }

    public void setData(QueryContentsByTagResponse.Data data) {
        mData = data;
    }
}
