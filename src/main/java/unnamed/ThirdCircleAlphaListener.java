package unnamed;

import android.animation.ValueAnimator;

import com.melverio.android.rourou.motionpulltorefresh.MotionView;

/**
 * Feeds the animated alpha of MotionView's third (inner) circle.
 */
public class ThirdCircleAlphaListener implements ValueAnimator.AnimatorUpdateListener {

    private final MotionView motionView;

    public ThirdCircleAlphaListener(MotionView motionView) {
        this.motionView = motionView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        motionView.setInnerPaintAlpha((Integer) animation.getAnimatedValue());
        // MotionView's setters only store the value, so the redraw is requested here.
        motionView.invalidate();
    }
}
