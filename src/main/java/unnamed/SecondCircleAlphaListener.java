package unnamed;

import android.animation.ValueAnimator;

import com.melverio.android.rourou.motionpulltorefresh.MotionView;

/**
 * Feeds the animated alpha of MotionView's second (middle) circle.
 */
public class SecondCircleAlphaListener implements ValueAnimator.AnimatorUpdateListener {

    private final MotionView motionView;

    public SecondCircleAlphaListener(MotionView motionView) {
        this.motionView = motionView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        motionView.setMiddlePaintAlpha((Integer) animation.getAnimatedValue());
        // MotionView's setters only store the value, so the redraw is requested here.
        motionView.invalidate();
    }
}
