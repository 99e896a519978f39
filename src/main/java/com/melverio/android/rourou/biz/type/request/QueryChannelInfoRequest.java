/*
 * Carries the id of one channel, beyond what BaseRequest holds.
 */
package com.melverio.android.rourou.biz.type.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 查询频道简介: the channel under "sid".
 */
public class QueryChannelInfoRequest extends BaseRequest {
    /**
     * The field is named as a channel id but travels under the JSON key sid.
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
