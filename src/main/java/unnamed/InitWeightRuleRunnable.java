package unnamed;

import com.melverio.android.rourou.ui.view.login.InitWeightActivity;

/**
 * InitWeightActivity's ruler, once laid out: scrolls it to the screen's value (offset 0 reads as
 * 33, one unit per scale pixels, as the screen's onScrollChanged reads it back).
 */
public class InitWeightRuleRunnable implements Runnable {

    private final InitWeightActivity activity;

    public InitWeightRuleRunnable(InitWeightActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        int offset = Math.round((InitWeightActivity.getWeight(activity) - 33) * InitWeightActivity.getScale(activity));
        InitWeightActivity.getRuleView(activity).scrollTo(0, offset);
    }
}
