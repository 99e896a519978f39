/*
 * Holds a paged query for one user's contents. Page, page size and user id are sent as "page",
 * "pageSize" and "userId", while the content list and refresh flag carry no @Expose and stay
 * local.
 */
package com.melverio.android.rourou.biz.type.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.melverio.android.rourou.biz.data.Content;

import java.util.ArrayList;
import java.util.List;

/**
 * Request Object of Querying posts that a certain user created
 * 
 */
public class QueryUserContentsRequest extends BaseRequest {
	@Expose
	@SerializedName("page")
	private int mPage;
	@Expose
	@SerializedName("pageSize")
	private int mPageSize;
	@Expose
	@SerializedName("userId")
	private String mUserId;
	
	private List<Content> mContents;
	
	private boolean mIsRefresh;

	public int getPage() {
		return mPage;
	}

	public void setPage(int mPage) {
		this.mPage = mPage;
	}

	public int getPageSize() {
		return mPageSize;
	}

	public void setPageSize(int mPageSize) {
		this.mPageSize = mPageSize;
	}

	/**
	 * Returns the stored list itself rather than a copy; it is null until setContents is called.
	 */
	public List<Content> getContents() {
		return mContents;
	}

	/**
	 * Copies into a new ArrayList, so the caller's later changes do not reach this request; a null
	 * list throws NullPointerException from addAll.
	 */
	public void setContents(List<Content> contents) {
		this.mContents = new ArrayList<Content>();
		this.mContents.addAll(contents);
	}

	public boolean isRefresh() {
		return mIsRefresh;
	}

	public void setRefresh(boolean isRefresh) {
		this.mIsRefresh = isRefresh;
	}

	public String getUserId() {
		return mUserId;
	}

	public void setUserId(String userId) {
		this.mUserId = userId;
	}
	
	
}
