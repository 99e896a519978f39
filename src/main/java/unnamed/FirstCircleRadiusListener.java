package unnamed;

import android.animation.ValueAnimator;

import com.melverio.android.rourou.motionpulltorefresh.MotionView;

/**
 * Feeds the animated radius of MotionView's first (outer) circle.
 */
public class FirstCircleRadiusListener implements ValueAnimator.AnimatorUpdateListener {

    private final MotionView motionView;

    public FirstCircleRadiusListener(MotionView motionView) {
        this.motionView = motionView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        motionView.setOuterRadius((Float) animation.getAnimatedValue());
        // MotionView's setters only store the value, so the redraw is requested here.
        motionView.invalidate();
    }
}
