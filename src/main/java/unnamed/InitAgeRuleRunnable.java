package unnamed;

import com.melverio.android.rourou.ui.view.login.InitAgeActivity;

/**
 * InitAgeActivity's ruler, once laid out: scrolls it to the screen's value (offset 0 reads as
 * 13, one unit per scale pixels, as the screen's onScrollChanged reads it back).
 */
public class InitAgeRuleRunnable implements Runnable {

    private final InitAgeActivity activity;

    public InitAgeRuleRunnable(InitAgeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        int offset = Math.round((InitAgeActivity.getAge(activity) - 13) * InitAgeActivity.getScale(activity));
        InitAgeActivity.getRuleView(activity).scrollTo(0, offset);
    }
}
