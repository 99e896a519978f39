/*
 * Holds one Content parsed from the "data" key and exposes it either directly or through a Data
 * wrapper whose reply accessors read and write that same Content object.
 */
package com.melverio.android.rourou.biz.type.response;

import com.google.gson.annotations.SerializedName;
import com.melverio.android.rourou.biz.data.Content;
import com.melverio.android.rourou.biz.data.Reply;

import java.util.List;

public class QueryContentResponse extends BaseResponse {

    @SerializedName("data")
    private Content mContent;

    public Content getContent() {
        return mContent;
    }

    public void setContent(Content content) {
        mContent = content;
    }

    /**
     * The same content as the old channel screens read it (ChannelBiz.queryContent): its replies, then the content.
     */
    public Data getData() {
        // A new wrapper is built on every call, but all wrappers share one Content, so replies set
        // through any of them also show through getContent; returns null when nothing was parsed.
        return mContent == null ? null : new Data(mContent);
    }

    public static class Data {

        private final Content mContent;

        /**
         * Expects a non-null content, since the reply accessors call straight into it; getData
         * ensures this by returning null instead.
         */
        public Data(Content content) {
            mContent = content;
        }

        public List<Reply> getReplies() {
            return mContent.getReplies();
        }

        public void setReplies(List<Reply> replies) {
            mContent.setReplies(replies);
        }

        public Content toContent() {
            return mContent;
        }
    }
}
