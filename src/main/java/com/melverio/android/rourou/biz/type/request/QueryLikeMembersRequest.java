/*
 * Holds a paged query for the members who liked an item. Page and page size are sent as "page" and
 * "pageSize", while the like list, refresh flag and tag have no @Expose and are kept only
 * alongside the request.
 */
package com.melverio.android.rourou.biz.type.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.melverio.android.rourou.biz.data.LikeContent;

import java.util.ArrayList;
import java.util.List;

/**
 * Request Object of Querying people who likes a certain post
 * 
 */
public class QueryLikeMembersRequest extends BaseRequest {

	@Expose
	@SerializedName("page")
	private int mPage;
	@Expose
	@SerializedName("pageSize")
	private int mPageSize;
	private List<LikeContent> likeContents;
	private boolean mIsRefresh;
	
	private String mTag;

	public List<LikeContent> getLikeContents() {
		return likeContents;
	}

	/**
	 * Copies into a new ArrayList, so edits the caller makes to its own list afterwards leave this
	 * one unchanged; null input throws NullPointerException.
	 */
	public void setLikeContents(List<LikeContent> likeContents) {
		this.likeContents = new ArrayList<LikeContent>();
		this.likeContents.addAll(likeContents);
	}

	public boolean isRefresh() {
		return mIsRefresh;
	}

	public void setIsRefresh(boolean mIsRefresh) {
		this.mIsRefresh = mIsRefresh;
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
	
	

	/**
	 * Overrides the base accessors so the tag is read from and written to this class's own mTag
	 * field.
	 */
	@Override
	public String getTag() {
		return mTag;
	}

	@Override
	public void setTag(String tag) {
		this.mTag = tag;
	}
}
