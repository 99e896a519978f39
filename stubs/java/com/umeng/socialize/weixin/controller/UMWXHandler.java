// Stand-in for the old Umeng social SDK (UMServiceFactory/UMSocialService generation; not served by any
// registry): platform handlers are registered on the device and authorisations kept in its preferences.
package com.umeng.socialize.weixin.controller;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;

public class UMWXHandler {

    private final String mAppId;
    private final String mAppSecret;

    public UMWXHandler(Context context, String appId, String appSecret) {
        mAppId = appId;
        mAppSecret = appSecret;
    }

    /** Registers WeChat with the social SDK; a handler without an app id registers nothing. */
    public void addToSocialSDK() {
        if (mAppId != null && mAppId.length() > 0 && mAppSecret != null) {
            UMSocialService.addPlatform(SHARE_MEDIA.WEIXIN);
        }
    }
}
