// Stand-in for the Tencent XG push SDK (not served by any registry): registering hands back a device
// token made on this device; no push server sends anything.
package com.tencent.android.tpush;

public class XGPushTextMessage {

    private final String mTitle;
    private final String mContent;
    private final String mCustomContent;

    public XGPushTextMessage(String title, String content, String customContent) {
        mTitle = title;
        mContent = content;
        mCustomContent = customContent;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getContent() {
        return mContent;
    }

    public String getCustomContent() {
        return mCustomContent;
    }
}
