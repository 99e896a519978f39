/*
 * Reports a post; getRequestMap sends its id and the token.
 */
package com.melverio.android.rourou.biz.type.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Request Object of informing against a post
 */
public class InformContentRequest extends BaseRequest {

    /**
     * The post id goes under posterId, not contentId.
     */
    @Expose
    @SerializedName("posterId")
    private String mContentId;

    public String getContentId() {
        return mContentId;
    }

    public void setContentId(String contentId) {
        mContentId = contentId;
    }
}
