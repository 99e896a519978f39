package unnamed;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melverio.android.rourou.ui.view.CreditActivity;

/**
 * Hands every link of the credits mall to CreditActivity, which opens, closes or refreshes its
 * pages by the link's markers.
 */
public class CreditWebViewClient extends WebViewClient {

    private final CreditActivity activity;

    public CreditWebViewClient(CreditActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return activity.shouldOverrideUrlByDuiba(view, url);
    }
}
