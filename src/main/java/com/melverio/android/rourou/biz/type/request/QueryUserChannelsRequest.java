/*
 * Carries a single user id, sent under "userId", that names whose posted-in channels to list.
 */
package com.melverio.android.rourou.biz.type.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 查询用户发过内容的频道.
 */
public class QueryUserChannelsRequest extends BaseRequest {
    @Expose
    @SerializedName("userId")
    private String mUserId;

    public String getUserId() {
        return mUserId;
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }
}
