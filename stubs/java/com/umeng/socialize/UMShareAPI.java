// Stand-in for the Umeng share SDK (not served by any registry): no share app is reached; a share
// is reported to its listener as done for the chosen platform. Its sign-in hands back the device's own user of
// the platform (made on the device on first use, kept in its preferences) on a later turn of the main thread.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class UMShareAPI {

    private static UMShareAPI sInstance;

    /* What was shared, newest last: platform, title, text and url of each share. */
    private final List<String[]> mShares = new ArrayList<String[]>();

    public static synchronized UMShareAPI get(Context context) {
        if (sInstance == null) {
            sInstance = new UMShareAPI();
        }
        return sInstance;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // No share app was started, so there is no result to hand on.
    }

    synchronized void recordShare(SHARE_MEDIA platform, String title, String text, String url) {
        mShares.add(new String[]{String.valueOf(platform), title, text, url});
    }

    public synchronized List<String[]> getShares() {
        return new ArrayList<String[]>(mShares);
    }

    /** Authorises the platform's user of this device and hands back their info (action 2, the profile). */
    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        SharedPreferences prefs = activity.getSharedPreferences("umeng_socialize", Context.MODE_PRIVATE);
        String openId = prefs.getString("openid_" + platform, null);
        if (openId == null) {
            openId = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("openid_" + platform, openId).apply();
        }
        final Map<String, String> data = new HashMap<String, String>();
        data.put("openid", openId);
        data.put("nickname", "WeChat " + openId.substring(0, 6));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(platform, 2, data);
            }
        });
    }
}
