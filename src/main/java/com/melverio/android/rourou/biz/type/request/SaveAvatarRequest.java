package com.melverio.android.rourou.biz.type.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Sends image bytes under "image"; by default Gson writes a byte array as a JSON array of numbers.
 */
public class SaveAvatarRequest extends BaseRequest {

	@Expose
	@SerializedName("image")
	private byte[] mBytes;

	public byte[] getBytes() {
		return mBytes;
	}

	public void setBytes(byte[] bytes) {
		this.mBytes = bytes;
	}
}
