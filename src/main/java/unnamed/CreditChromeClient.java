package unnamed;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.melverio.android.rourou.ui.view.CreditActivity;

/**
 * Puts the title of the credits mall page into CreditActivity's action bar.
 */
public class CreditChromeClient extends WebChromeClient {

    private final CreditActivity activity;

    public CreditChromeClient(CreditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        activity.onReceivedTitle(view, title);
    }
}
