package unnamed;

import android.webkit.JavascriptInterface;

import com.melverio.android.rourou.ui.view.CreditActivity;

/**
 * The "duiba_app" object of the credits mall page. Its calls arrive on a WebView thread, so each
 * is posted to the WebView before it reaches CreditActivity.creditsListener.
 */
public class DuibaJavascriptBridge {

    private final CreditActivity activity;

    public DuibaJavascriptBridge(CreditActivity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void copyCode(final String code) {
        activity.mWebView.post(new Runnable() {
            @Override
            public void run() {
                if (CreditActivity.creditsListener != null) {
                    CreditActivity.creditsListener.onCopyCode(activity.mWebView, code);
                }
            }
        });
    }

    @JavascriptInterface
    public void localRefresh(final String credits) {
        activity.mWebView.post(new Runnable() {
            @Override
            public void run() {
                if (CreditActivity.creditsListener != null) {
                    CreditActivity.creditsListener.onLocalRefresh(activity.mWebView, credits);
                }
            }
        });
    }
}
