/*
 * Paged request for replies to one article. The page, pageSize and articleId fields are exposed to
 * Gson, while a refresh flag, a list of DailyReadReply items and a tag are kept without
 * annotations. The list setter copies its input, and the tag methods override those of
 * BaseRequest.
 */
package com.melverio.android.rourou.biz.type.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.melverio.android.rourou.biz.type.response.QueryDailyReadReplyResponse;

import java.util.ArrayList;
import java.util.List;

public class QueryDailyReadReplyRequest extends BaseRequest {

    @SerializedName("page")
    @Expose
    private int mPage;

    @SerializedName("pageSize")
    @Expose
    private int mPageSize;

    @SerializedName("articleId")
    @Expose
    private String mArticleId;

    private boolean mIsRefresh;

    /**
     * Typed with the nested DailyReadReply class from the response, which ties this request to
     * that response type.
     */
    private List<QueryDailyReadReplyResponse.DailyReadReply> mReplies;

    public int getPage() {
        return mPage;
    }

    public void setPage(int page) {
        mPage = page;
    }

    public int getPageSize() {
        return mPageSize;
    }

    public void setPageSize(int pageSize) {
        mPageSize = pageSize;
    }

    public String getArticleId() {
        return mArticleId;
    }

    public void setArticleId(String articleId) {
        mArticleId = articleId;
    }

    public boolean isRefresh() {
        return mIsRefresh;
    }

    public void setIsRefresh(boolean isRefresh) {
        mIsRefresh = isRefresh;
    }

    public List<QueryDailyReadReplyResponse.DailyReadReply> getReplies() {
        return mReplies;
    }

    public void setReplies(List<QueryDailyReadReplyResponse.DailyReadReply> replies) {
        // Copies the input into a new list, so a null argument throws NullPointerException from
        // addAll.
        mReplies = new ArrayList<>();
        mReplies.addAll(replies);
    }

    private String mTag;

    @Override
    public String getTag() {
        return mTag;
    }

    @Override
    public void setTag(String tag) {
        this.mTag = tag;
    }
}
