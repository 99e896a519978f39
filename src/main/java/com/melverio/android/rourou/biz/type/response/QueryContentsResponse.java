/*
 * Maps a channel's content page with Gson, reusing the paged Data of QueryContentsByTagResponse
 * for "data" so the same total and list accessors serve both replies.
 */
package com.melverio.android.rourou.biz.type.response;

import com.google.gson.annotations.SerializedName;

/**
 * 频道内容列表; shares QueryContentsByTagResponse.Data (total, "info" list) as QueryUserContentsResponse does.
 */
public class QueryContentsResponse extends BaseResponse {

    @SerializedName("data")
    private QueryContentsByTagResponse.Data mData;

    public QueryContentsByTagResponse.Data getData() {
        return mData;
    }

    public void setData(QueryContentsByTagResponse.Data data) {
        mData = data;
    }
}
