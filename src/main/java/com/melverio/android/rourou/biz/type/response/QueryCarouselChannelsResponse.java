/*
 * Gson reads the carousel channels as a JSON array directly under "data"; getChannels returns null
 * when that key is missing.
 */
package com.melverio.android.rourou.biz.type.response;

import com.google.gson.annotations.SerializedName;
import com.melverio.android.rourou.biz.data.Channel;
import java.util.List;

/**
 * 轮播频道: the list under "data".
 */
public class QueryCarouselChannelsResponse extends BaseResponse {

    @SerializedName("data")
    private List<Channel> mChannels;

    public List<Channel> getChannels() {
        return mChannels;
    }

    public void setChannels(List<Channel> channels) {
        mChannels = channels;
    }
}
