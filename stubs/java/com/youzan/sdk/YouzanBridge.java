// Stand-in for the Youzan shop SDK (not served by any registry): registering a shop user is kept on
// this device, and the bridge only hands the WebView the caller's clients; the shop page itself is the
// address the app loads.
package com.youzan.sdk;

import android.app.Activity;
import android.webkit.WebView;

import com.youzan.sdk.web.plugin.YouzanChromeClient;
import com.youzan.sdk.web.plugin.YouzanWebClient;

public class YouzanBridge {

    private final WebView mWebView;
    private YouzanChromeClient mChromeClient;
    private YouzanWebClient mWebClient;

    private YouzanBridge(WebView webView) {
        mWebView = webView;
    }

    public static YouzanBridge build(Activity activity, WebView webView) {
        return new YouzanBridge(webView);
    }

    public YouzanBridge setChromeClient(YouzanChromeClient chromeClient) {
        mChromeClient = chromeClient;
        return this;
    }

    public YouzanBridge setWebClient(YouzanWebClient webClient) {
        mWebClient = webClient;
        return this;
    }

    public YouzanBridge create() {
        mWebView.getSettings().setJavaScriptEnabled(true);
        if (mChromeClient != null) {
            mWebView.setWebChromeClient(mChromeClient);
        }
        mWebView.setWebViewClient(mWebClient != null ? mWebClient : new YouzanWebClient());
        return this;
    }
}
