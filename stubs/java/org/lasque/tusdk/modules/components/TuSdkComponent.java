// Stand-in for TuSDK (not served by any registry): base of the album / avatar / edit components.
// Showing a component does its work at once and hands the result to the delegate on the main thread's
// next turn, as a person's pick would arrive (callers set their listeners after showing).
package org.lasque.tusdk.modules.components;

import android.app.Activity;

import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.impl.activity.TuFragment;

public abstract class TuSdkComponent {

    public interface TuSdkComponentDelegate {
        void onComponentFinished(TuSdkResult result, Error error, TuFragment lastFragment);
    }

    private final Activity activity;
    private final TuSdkComponentDelegate delegate;
    private boolean autoDismissWhenCompleted;

    protected TuSdkComponent(Activity activity, TuSdkComponentDelegate delegate) {
        this.activity = activity;
        this.delegate = delegate;
    }

    protected Activity activity() {
        return activity;
    }

    public TuSdkComponent setAutoDismissWhenCompleted(boolean autoDismissWhenCompleted) {
        this.autoDismissWhenCompleted = autoDismissWhenCompleted;
        return this;
    }

    public abstract void showComponent();

    /**
     * Hands result (or error) to the delegate, posted to the main thread. The component's screen is passed as the last
     * fragment; with auto-dismiss on it is closed first.
     */
    protected void notifyFinished(final TuSdkResult result, final Error error) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                deliver(result, error);
            }
        });
    }

    private void deliver(TuSdkResult result, Error error) {
        TuFragment screen = new TuFragment();
        screen.present(activity);
        if (autoDismissWhenCompleted) {
            screen.dismissActivityWithAnim();
        }
        if (delegate != null) {
            delegate.onComponentFinished(result, error, screen);
        }
    }
}
