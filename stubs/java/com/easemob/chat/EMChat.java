// Stand-in for the Easemob chat SDK (not served by any registry): conversations and messages are kept
// in memory for the logged-in user, so a sent letter shows in its conversation and in the list.
package com.easemob.chat;

import android.content.Context;

public class EMChat {

    private static final EMChat INSTANCE = new EMChat();

    private Context mContext;

    public static EMChat getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        mContext = context.getApplicationContext();
    }

    public void setDebugMode(boolean debugMode) {
    }

    public Context getAppContext() {
        return mContext;
    }
}
