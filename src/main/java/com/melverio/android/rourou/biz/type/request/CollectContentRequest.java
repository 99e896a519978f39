/*
 * Request that names a content item and its channel, serialized under the JSON keys pid and sid.
 */
package com.melverio.android.rourou.biz.type.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CollectContentRequest extends BaseRequest {

    @SerializedName("sid")
    private String mChannelId;

    public String getChannelId() {
        return mChannelId;
    }

    public void setChannelId(String channelId) {
        mChannelId = channelId;
    }


    @SerializedName("pid")
    @Expose
    private String mContentId;

    public String getContentId() {
        return mContentId;
    }

    public void setContentId(String contentId) {
        mContentId = contentId;
    }
}
