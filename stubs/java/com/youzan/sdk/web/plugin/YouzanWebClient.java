// Stand-in for the Youzan shop SDK (not served by any registry): registering a shop user is kept on
// this device, and the bridge only hands the WebView the caller's clients; the shop page itself is the
// address the app loads.
package com.youzan.sdk.web.plugin;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class YouzanWebClient extends WebViewClient {

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }
}
