package unnamed;

import android.util.Log;
import android.webkit.ValueCallback;

import com.melverio.android.rourou.ui.view.CreditActivity;

/**
 * Result of the page's onDBNewOpenBack hook, run when a CreditActivity comes back to the front.
 * The page does its own work; the result is only logged.
 */
public class JsResultCallback implements ValueCallback<String> {

    private final CreditActivity activity;

    public JsResultCallback(CreditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceiveValue(String value) {
        Log.d(activity.getClass().getSimpleName(), "onDBNewOpenBack: " + value);
    }
}
