/*
 * Sends a reply to an article. getRequestMap yields articleId, content and the token, leaving out
 * any that are null.
 */
package com.melverio.android.rourou.biz.type.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Request Object of replying to an article
 */
public class ArticleReplyRequest extends BaseRequest {

    @Expose
    @SerializedName("articleId")
    private String mArticleId;

    /**
     * Reply text, sent as given; an empty string is still sent, and only null is dropped.
     */
    @Expose
    @SerializedName("content")
    private String mContent;

    public String getArticleId() {
        return mArticleId;
    }

    public void setArticleId(String articleId) {
        mArticleId = articleId;
    }

    public String getContent() {
        return mContent;
    }

    public void setContent(String content) {
        mContent = content;
    }
}
