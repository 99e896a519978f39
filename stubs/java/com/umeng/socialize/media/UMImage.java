// Stand-in for the Umeng share SDK (not served by any registry): no share app is reached; a share
// is reported to its listener as done for the chosen platform.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    private final byte[] mBytes;
    private final String mUrl;

    public UMImage(Context context, byte[] bytes) {
        mBytes = bytes;
        mUrl = null;
    }

    public UMImage(Context context, String url) {
        mBytes = null;
        mUrl = url;
    }

    public byte[] getBytes() {
        return mBytes;
    }

    public String getUrl() {
        return mUrl;
    }
}
