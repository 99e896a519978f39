/*
 * Likes a post; getRequestMap sends the post id and the token.
 */
package com.melverio.android.rourou.biz.type.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Request Object of liking a post
 */
public class LikeContentRequest extends BaseRequest {

    /**
     * The post id goes out under the short key pid.
     */
    @Expose
    @SerializedName("pid")
    private String mContentId;

    public String getContentId() {
        return mContentId;
    }

    public void setContentId(String contentId) {
        mContentId = contentId;
    }
}
