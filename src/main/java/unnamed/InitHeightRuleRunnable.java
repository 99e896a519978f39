package unnamed;

import com.melverio.android.rourou.ui.view.login.InitHeightActivity;

/**
 * InitHeightActivity's ruler, once laid out: scrolls it to the screen's value (offset 0 reads as
 * 133, one unit per scale pixels, as the screen's onScrollChanged reads it back).
 */
public class InitHeightRuleRunnable implements Runnable {

    private final InitHeightActivity activity;

    public InitHeightRuleRunnable(InitHeightActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        int offset = Math.round((InitHeightActivity.getHeight(activity) - 133) * InitHeightActivity.getScale(activity));
        InitHeightActivity.getRuleView(activity).scrollTo(0, offset);
    }
}
