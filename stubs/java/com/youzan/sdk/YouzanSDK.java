// Stand-in for the Youzan shop SDK (not served by any registry): registering a shop user is kept on
// this device, and the bridge only hands the WebView the caller's clients; the shop page itself is the
// address the app loads.
package com.youzan.sdk;

import android.content.Context;

import com.youzan.sdk.http.engine.OnRegister;
import com.youzan.sdk.http.engine.QueryError;

public class YouzanSDK {

    private static YouzanUser sUser;

    public static void init(Context context, String userAgent) {
    }

    public static synchronized void asyncRegisterUser(YouzanUser user, OnRegister callback) {
        if (user == null || user.getUserId() == null || user.getUserId().length() == 0) {
            callback.onFailed(new QueryError("user id is empty"));
            return;
        }
        sUser = user;
        callback.onSuccess();
    }

    public static synchronized void userLogout(Context context) {
        sUser = null;
    }

    public static synchronized YouzanUser getUser() {
        return sUser;
    }
}
