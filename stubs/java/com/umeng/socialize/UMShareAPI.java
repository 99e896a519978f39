// Stand-in for the Umeng share SDK (not served by any registry): no share app is reached; a share
// is reported to its listener as done for the chosen platform.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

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
}
