/*
 * Request for one page of a group's members. Only groupId, page and pageSize carry @Expose, so a
 * Gson built to skip unexposed fields writes just those three. Under that setting, refresh,
 * members and tag are never sent and only carry client-side state alongside the request.
 */
package com.melverio.android.rourou.biz.type.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.melverio.android.rourou.biz.data.Member;

import java.util.List;

public class QueryGroupMembersRequest extends BaseRequest {
    @Expose
    @SerializedName("groupId")
    private String groupId;
    @Expose
    @SerializedName("page")
    private int page;
    @Expose
    @SerializedName("pageSize")
    private int pageSize;
    private boolean refresh;
    private List<Member> members;
    private String tag;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public boolean isRefresh() {
        return refresh;
    }

    /**
     * The setter name differs from both the field and isRefresh, but it writes the same refresh
     * flag.
     */
    public void setIsRefresh(boolean isRefresh) {
        this.refresh = isRefresh;
    }

    public List<Member> getMembers() {
        return members;
    }

    public void setMembers(List<Member> members) {
        this.members = members;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
