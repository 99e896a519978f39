/*
 * Holds a paged message query. Page and page size are sent as "page" and "pageSize", while the
 * refresh flag and the message list carry no @Expose and are kept with the request.
 */
package com.melverio.android.rourou.biz.type.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.melverio.android.rourou.biz.data.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * Request Object of Querying Messages.
 * 
 */
public class QueryMessagesRequest extends BaseRequest {

    @Expose
    @SerializedName("page")
    private int mPage;
    @Expose
    @SerializedName("pageSize")
    private int mPageSize;

    private boolean mIsRefresh;
    private List<Message> mMessages;

    public int getPage() {
        return mPage;
    }

    public void setPage(int page) {
        this.mPage = page;
    }

    public int getPageSize() {
        return mPageSize;
    }

    public void setPageSize(int pageSize) {
        this.mPageSize = pageSize;
    }

    public boolean isRefresh() {
        return mIsRefresh;
    }

    public void setIsRefresh(boolean mIsRefresh) {
        this.mIsRefresh = mIsRefresh;
    }

    /**
     * Returns the stored list itself, so callers can change it in place; it is null until
     * setMessages is called.
     */
    public List<Message> getMessages() {
        return mMessages;
    }

    /**
     * Copies into a new ArrayList, so the caller's later edits do not reach this request; a null
     * list throws NullPointerException from addAll.
     */
    public void setMessages(List<Message> messages) {
        this.mMessages = new ArrayList<Message>();
        this.mMessages.addAll(messages);
    }
}
