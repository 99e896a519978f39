package com.melverio.android.rourou.biz.type.request;

/**
 * Request Object of Querying data which are displays in square
 * 
 */
public class QuerySquareDataRequest extends BaseRequest {
	/**
	 * The tag is kept in this class, and getTag and setTag are overridden to use it.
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
