package unnamed;

import android.animation.ValueAnimator;

import com.melverio.android.rourou.motionpulltorefresh.MotionView;

/**
 * Feeds the animated alpha of MotionView's first (outer) circle.
 */
public class FirstCircleAlphaListener implements ValueAnimator.AnimatorUpdateListener {

    private final MotionView motionView;

    public FirstCircleAlphaListener(MotionView motionView) {
        this.motionView = motionView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        motionView.setOuterPaintAlpha((Integer) animation.getAnimatedValue());
        // MotionView's setters only store the value, so the redraw is requested here.
        motionView.invalidate();
    }
}
