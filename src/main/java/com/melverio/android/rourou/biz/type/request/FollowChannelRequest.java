/*
 * Follows a channel; getRequestMap sends its id under sid, together with the token.
 */
package com.melverio.android.rourou.biz.type.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 关注频道: the channel under "sid".
 */
public class FollowChannelRequest extends BaseRequest {
    /**
     * The field is named for the channel, but the key stays sid.
     */
    @Expose
    @SerializedName("sid")
    private String mChannelId;

    public String getChannelId() {
        return mChannelId;
    }

    public void setChannelId(String channelId) {
        mChannelId = channelId;
    }
}
