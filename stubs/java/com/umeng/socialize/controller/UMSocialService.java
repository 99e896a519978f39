// Stand-in for the old Umeng social SDK (UMServiceFactory/UMSocialService generation; not served by any
// registry): platform handlers are registered on the device and authorisations kept in its preferences.
package com.umeng.socialize.controller;

import android.content.Context;
import android.content.SharedPreferences;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.StatusCode;
import com.umeng.socialize.controller.listener.SocializeListeners.SocializeClientListener;

import java.util.EnumSet;
import java.util.Set;

public class UMSocialService {

    static final String PREFS = "umeng_socialize";

    /* Platforms whose handler was added with addToSocialSDK, for every service (as the SDK's config is). */
    private static final Set<SHARE_MEDIA> sPlatforms = EnumSet.noneOf(SHARE_MEDIA.class);

    private final String mDescriptor;

    UMSocialService(String descriptor) {
        mDescriptor = descriptor;
    }

    public static synchronized void addPlatform(SHARE_MEDIA platform) {
        sPlatforms.add(platform);
    }

    /**
     * Removes the authorisation kept for the platform; a platform whose handler was never added
     * answers {@link StatusCode#ST_CODE_SDK_NO_OAUTH}.
     */
    public void deleteOauth(Context context, SHARE_MEDIA platform, SocializeClientListener listener) {
        listener.onStart();
        int status;
        synchronized (UMSocialService.class) {
            status = sPlatforms.contains(platform) ? StatusCode.ST_CODE_SUCCESSED : StatusCode.ST_CODE_SDK_NO_OAUTH;
        }
        if (status == StatusCode.ST_CODE_SUCCESSED) {
            SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            prefs.edit().remove(mDescriptor + "_" + platform).apply();
        }
        listener.onComplete(status, mDescriptor);
    }
}
