package unnamed;

import android.webkit.JavascriptInterface;

import com.melverio.android.rourou.ui.view.group.ApplyForColonelActivity;

/**
 * ApplyForColonelActivity's page bridge "sendResult": the application page hands over its answer
 * (JSON with code and message), which the screen reads on the main thread.
 */
public class SendResultHandler {

    private final ApplyForColonelActivity activity;

    public SendResultHandler(ApplyForColonelActivity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void handler(final String data) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ApplyForColonelActivity.onSendResult(activity, data);
            }
        });
    }
}
