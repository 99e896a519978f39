package unnamed;

import com.melverio.android.rourou.ui.view.login.InitTargetWeightActivity;

/**
 * InitTargetWeightActivity's ruler, once laid out: scrolls it to the screen's value (offset 0 reads as
 * 33, one unit per scale pixels, as the screen's onScrollChanged reads it back).
 */
public class InitTargetWeightRuleRunnable implements Runnable {

    private final InitTargetWeightActivity activity;

    public InitTargetWeightRuleRunnable(InitTargetWeightActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        int offset = Math.round((InitTargetWeightActivity.getTargetWeight(activity) - 33) * InitTargetWeightActivity.getScale(activity));
        InitTargetWeightActivity.getRuleView(activity).scrollTo(0, offset);
    }
}
