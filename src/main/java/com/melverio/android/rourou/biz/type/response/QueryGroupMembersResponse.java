package com.melverio.android.rourou.biz.type.response;

import com.google.gson.annotations.SerializedName;

public class QueryGroupMembersResponse extends BaseResponse {
    /**
     * Payload read from the JSON key "data"; stays null when the response lacks that key.
     */
    @SerializedName("data")
    private QueryGroupMembersResponse$Data data;

    public QueryGroupMembersResponse$Data getData() {
        return data;
    }

    public void setData(QueryGroupMembersResponse$Data data) {
        this.data = data;
    }
}
