package com.melverio.android.rourou.biz.type.response;

import com.google.gson.annotations.SerializedName;

/**
 * 用户在某频道的内容列表; shares QueryContentsByTagResponse.Data.
 */
public class QueryUserContentsInChannelResponse extends BaseResponse {

    @SerializedName("data")
    private QueryContentsByTagResponse.Data mData;

    public QueryContentsByTagResponse.Data getData() {
        return mData;
    }

    public void setData(QueryContentsByTagResponse.Data data) {
        mData = data;
    }
}
