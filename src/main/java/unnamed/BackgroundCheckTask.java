package unnamed;

import com.selrovel.protocol.android.Foreground;

/**
 * Runs a while after an activity pauses: if no activity resumed since, the app went to the
 * background and Foreground's listeners hear it once.
 */
public class BackgroundCheckTask implements Runnable {

    private final Foreground foreground;

    public BackgroundCheckTask(Foreground foreground) {
        this.foreground = foreground;
    }

    @Override
    public void run() {
        if (foreground.isForeground() && Foreground.isPaused(foreground)) {
            foreground.logger.info("went background");
            foreground.onPause();
        }
    }
}
