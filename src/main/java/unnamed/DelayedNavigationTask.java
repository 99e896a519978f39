package unnamed;

import com.melverio.android.rourou.ui.view.guide.WelcomeActivity;

/**
 * WelcomeActivity's delayed step: goes on to the next screen once the welcome image was shown.
 */
public class DelayedNavigationTask implements Runnable {

    private final WelcomeActivity activity;

    public DelayedNavigationTask(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        WelcomeActivity.proceed(activity);
    }
}
