package unnamed;

import com.melverio.android.rourou.ui.view.group.PersonalTagScoreActivity;

/**
 * The score query could not be sent (no token yet): asks again, while the screen is still open.
 */
public class RetryScoreRunnable implements Runnable {

    private final PersonalTagScoreActivity activity;

    public RetryScoreRunnable(PersonalTagScoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            PersonalTagScoreActivity.requestScore(activity);
        }
    }
}
