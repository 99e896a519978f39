package com.melverio.android.rourou.util;

import android.view.ViewGroup;
import android.webkit.WebView;

/**
 * WebView helpers.
 */
public final class WebViewUtils {

    private WebViewUtils() {
    }

    /**
     * Shows an HTML fragment in the web view; relative links and images resolve against baseUrl.
     */
    public static void open(WebView webView, String baseUrl, String html) {
        webView.loadDataWithBaseURL(baseUrl, html == null ? "" : html, "text/html", "utf-8", null);
    }

    /**
     * Takes the web view out of its parent and destroys it, so a closed screen keeps no renderer.
     */
    public static void destroy(WebView webView) {
        if (webView.getParent() instanceof ViewGroup) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        webView.destroy();
    }
}
