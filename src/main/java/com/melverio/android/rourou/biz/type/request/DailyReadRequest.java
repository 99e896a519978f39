/*
 * Marks the daily article read; getRequestMap yields articleId and the token, omitting whichever
 * is null.
 */
package com.melverio.android.rourou.biz.type.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Request Object of marking the daily article as read
 */
public class DailyReadRequest extends BaseRequest {

    /**
     * Same articleId key as DailyReadLikeRequest.
     */
    @Expose
    @SerializedName("articleId")
    private String mArticleId;

    public String getArticleId() {
        return mArticleId;
    }

    public void setArticleId(String articleId) {
        mArticleId = articleId;
    }
}
