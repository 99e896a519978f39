// Stand-in for the Youzan shop SDK (not served by any registry): registering a shop user is kept on
// this device, and the bridge only hands the WebView the caller's clients; the shop page itself is the
// address the app loads.
package com.youzan.sdk.http.engine;

public class QueryError {

    private final String mMsg;

    public QueryError(String msg) {
        mMsg = msg;
    }

    public String getMsg() {
        return mMsg;
    }
}
