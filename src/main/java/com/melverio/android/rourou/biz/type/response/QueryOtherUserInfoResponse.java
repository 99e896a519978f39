package com.melverio.android.rourou.biz.type.response;

import com.google.gson.annotations.SerializedName;

/**
 * 查询其他用户信息
 */
public class QueryOtherUserInfoResponse extends BaseResponse {

    /**
     * Another user's profile under key "data"; null if the key is omitted.
     */
    @SerializedName("data")
    private QueryOtherUserInfoResponse$Data data;

    public QueryOtherUserInfoResponse$Data getData() {
        return data;
    }

    public void setData(QueryOtherUserInfoResponse$Data data) {
        this.data = data;
    }
}
