/*
 * Holds a query for one user's tags. Only the user id is sent, as "userId", while the tag list and
 * refresh flag carry no @Expose and are kept with the request.
 */
package com.melverio.android.rourou.biz.type.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.melverio.android.rourou.biz.data.Tag;

import java.util.ArrayList;
import java.util.List;

/**
 * Request Object of querying all authentic tags to a certain user
 * 
 */
public class QueryUserTagsRequest extends BaseRequest {

	@Expose
	@SerializedName("userId")
	private String mUserId;

	private List<Tag> mTags;

	private boolean mIsRefresh;

	public String getUserId() {
		return mUserId;
	}
	

	public void setUserId(String userId) {
		this.mUserId = userId;
	}

	public List<Tag> getTags() {
		return mTags;
	}

	/**
	 * Copies into a new ArrayList, so changes to the caller's list afterwards do not show here;
	 * null input throws NullPointerException.
	 */
	public void setTags(List<Tag> existTags) {
		this.mTags = new ArrayList<Tag>();
		this.mTags.addAll(existTags);
	}
	

	public boolean isRefresh() {
		return mIsRefresh;
	}

	public void setIsRefresh(boolean isRefresh) {
		this.mIsRefresh = isRefresh;
	}
}
