/*
 * Request that names a content item by pid, with an optional channel id written as sid and an
 * optional message id written as nid. Of these three fields, only pid is marked @Expose.
 */
package com.melverio.android.rourou.biz.type.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class QueryContentRequest extends BaseRequest {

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

    /**
     * When Gson is configured to exclude unexposed fields, both nid and sid are left out of the
     * JSON.
     */
    @SerializedName("nid")
    private String mMessageId;


    public String getContentId() {
        return mContentId;
    }

    public void setContentId(String contentId) {
        mContentId = contentId;
    }

    public String getMessageId() {
        return mMessageId;
    }

    public void setMessageId(String messageId) {
        mMessageId = messageId;
    }
}
