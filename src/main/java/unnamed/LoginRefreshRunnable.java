package unnamed;

import com.melverio.android.rourou.ui.view.CreditActivity;

/**
 * The mall page asked for a login: CreditActivity.creditsListener handles it with the page to
 * come back to.
 */
public class LoginRefreshRunnable implements Runnable {

    private final CreditActivity activity;

    public LoginRefreshRunnable(CreditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (CreditActivity.creditsListener != null) {
            CreditActivity.creditsListener.onLoginClick(activity.mWebView, activity.mWebView.getUrl());
        }
    }
}
