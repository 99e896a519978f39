package com.melverio.android.rourou.biz.type.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.melverio.android.rourou.biz.data.Group;
import com.melverio.android.rourou.biz.data.RecommendMember;
import com.melverio.android.rourou.biz.data.Tag;

import java.util.ArrayList;
import java.util.List;

/**
 * Request Object of searching with a keyword
 * 
 */
public class SearchRequest extends BaseRequest {

    @Expose
    @SerializedName("key")
    private String mKey;
    @Expose
    @SerializedName("page")
    private int mPage;
    @Expose
    @SerializedName("pageSize")
    private int mPageSize;
    @Expose
    @SerializedName("part")
    private String mPart;

    private List<RecommendMember> mExistUsers;
    private List<Tag> mExistTags;
    private List<Group> mExistGroups;
    /**
     * A plain int with no annotation; it stays 0 until setSearchType is called.
     */
    private int mSearchType;
    
    private boolean mIsRefresh;

    public String getKey() {
        return mKey;
    }

    public void setKey(String key) {
        this.mKey = key;
    }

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

    public String getPart() {
        return mPart;
    }

    public void setPart(String part) {
        this.mPart = part;
    }

    public int getSearchType() {
        return mSearchType;
    }

    public void setSearchType(int searchType) {
        this.mSearchType = searchType;
    }

    public boolean isRefresh() {
        return mIsRefresh;
    }

    public void setIsRefresh(boolean isRefresh) {
        this.mIsRefresh = isRefresh;
    }

    /**
     * Returns the stored list itself, or null if setExistGroups was never called.
     */
    public List<Group> getExistGroups() {
        return mExistGroups;
    }

    /**
     * Each of the three list setters copies into a new ArrayList, so the caller's later edits do
     * not reach this request; passing null throws NullPointerException from addAll.
     */
    public void setExistGroups(List<Group> existGroups) {
        this.mExistGroups = new ArrayList<Group>();
        this.mExistGroups.addAll(existGroups);
    }

    public List<Tag> getExistTags() {
        return mExistTags;
    }

    public void setExistTags(List<Tag> existTags) {
        this.mExistTags = new ArrayList<Tag>();
        this.mExistTags.addAll(existTags);
    }

    public List<RecommendMember> getExistUsers() {
        return mExistUsers;
    }

    public void setExistUsers(List<RecommendMember> existUsers) {
        this.mExistUsers = new ArrayList<RecommendMember>();
        this.mExistUsers.addAll(existUsers);
    }

}
