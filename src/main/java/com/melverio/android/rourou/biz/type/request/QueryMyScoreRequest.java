package com.melverio.android.rourou.biz.type.request;

/**
 * Request Object of Querying My Current Score
 * 
 */
public class QueryMyScoreRequest extends BaseRequest {
	/**
	 * The tag is held here, and getTag and setTag are overridden to use it.
	 */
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
