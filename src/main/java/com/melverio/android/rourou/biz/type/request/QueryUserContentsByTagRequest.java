/*
 * Asks for one page of a user's posts under one tag. The tag id goes out under "labelId", not
 * "tag" as in the selected-tag-contents query, next to "userId", "page" and "pageSize". The loaded
 * posts and the refresh flag have no @Expose, so a Gson set to keep only exposed fields leaves
 * them out.
 */
package com.melverio.android.rourou.biz.type.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.melverio.android.rourou.biz.data.Content;

import java.util.ArrayList;
import java.util.List;

/**
 * Request Object of querying the posts a user made under a tag
 */
public class QueryUserContentsByTagRequest extends BaseRequest {

    @Expose
    @SerializedName("userId")
    private String mUserId;

    @Expose
    @SerializedName("labelId")
    private String mTagId;

    @Expose
    @SerializedName("page")
    private int mPage;

    @Expose
    @SerializedName("pageSize")
    private int mPageSize;

    private List<Content> mContents;

    private boolean mIsRefresh;

    public String getUserId() {
        return mUserId;
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }

    public String getTagId() {
        return mTagId;
    }

    public void setTagId(String tagId) {
        mTagId = tagId;
    }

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

    public List<Content> getContents() {
        return mContents;
    }

    /**
     * Keeps its own copy, so later changes to the argument do not show here; a null argument throws
     * NullPointerException.
     */
    public void setContents(List<Content> contents) {
        // Replaces any earlier list outright rather than appending to it.
        mContents = new ArrayList<Content>();
        mContents.addAll(contents);
    }

    public boolean isRefresh() {
        return mIsRefresh;
    }

    public void setIsRefresh(boolean isRefresh) {
        mIsRefresh = isRefresh;
    }
}
