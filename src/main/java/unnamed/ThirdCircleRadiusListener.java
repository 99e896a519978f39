package unnamed;

import android.animation.ValueAnimator;

import com.melverio.android.rourou.motionpulltorefresh.MotionView;

/**
 * Feeds the animated radius of MotionView's third (inner) circle.
 */
public class ThirdCircleRadiusListener implements ValueAnimator.AnimatorUpdateListener {

    private final MotionView motionView;

    public ThirdCircleRadiusListener(MotionView motionView) {
        this.motionView = motionView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        motionView.setInnerRadius((Float) animation.getAnimatedValue());
        // MotionView's setters only store the value, so the redraw is requested here.
        motionView.invalidate();
    }
}
