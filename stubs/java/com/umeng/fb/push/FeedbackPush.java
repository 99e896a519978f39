// Stand-in for the Umeng feedback SDK (not served by any registry): feedback is kept on the device in
// a plain screen with a text field; sync has no server to talk to.
package com.umeng.fb.push;

import android.content.Context;

public class FeedbackPush {

    private static FeedbackPush sInstance;

    public static synchronized FeedbackPush getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new FeedbackPush();
        }
        return sInstance;
    }

    public void init(boolean debug) {
    }
}
