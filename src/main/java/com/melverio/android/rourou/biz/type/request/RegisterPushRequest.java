package com.melverio.android.rourou.biz.type.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Carries push registration values under the JSON keys "os" and "DriveToken". The device token
 * goes out under the latter, so the annotation string sets the wire key, not the field name.
 */
public class RegisterPushRequest extends BaseRequest {

	@Expose
	@SerializedName("os")
	private String mOs;

	@Expose
	@SerializedName("DriveToken")
	private String mDeviceToken;

	public String getOs() {
		return mOs;
	}

	public void setOs(String os) {
		this.mOs = os;
	}

	public String getDeviceToken() {
		return mDeviceToken;
	}

	public void setDeviceToken(String deviceToken) {
		this.mDeviceToken = deviceToken;
	}

}
