/*
 * Sends the id of one channel to stop following, under "sid"; its shape matches the top and untop
 * channel requests field for field.
 */
package com.melverio.android.rourou.biz.type.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 取消关注频道: the channel under "sid".
 */
public class UnfollowChannelRequest extends BaseRequest {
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
