/*
 * A pill-shaped drawable that paints the before colour, then a second pill growing from the left
 * whose width and colour follow an animated fraction from 0 to 1. start() runs a ValueAnimator
 * over the set duration that writes mFraction and invalidates; the run state goes from READY to
 * RUNNING to STOPPED, and each change is passed to the listener. Instances come only from Build,
 * as the constructor is private.
 */
package com.melverio.android.rourou.ui.widget;

import android.animation.ArgbEvaluator;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

/**
 * A rounded button background whose colour fills from the left, from the "before" colour to the
 * "after" colour, over the duration once start() is called. Built with ButtonDrawable.Build.
 */
public class ButtonDrawable extends Drawable implements Animatable {

    public enum RunState {
        RUN_STATE_READY, RUN_STATE_RUNNING, RUN_STATE_STOPPED
    }

    public interface OnRunStateChanged {
        void stateChanged(RunState runState);
    }

    private final int mBeforeColor;

    private final int mAfterColor;

    private final long mDuration;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final RectF mRect = new RectF();

    /**
     * Share of the width filled, 0 to 1; only the animator sets it, so it stays at 1 after a run
     * ends and draw keeps showing the full fill.
     */
    private float mFraction;

    /**
     * The alpha from setAlpha, 0 to 255, applied on top of each colour's own alpha in draw.
     */
    private int mAlpha = 255;

    private RunState mRunState = RunState.RUN_STATE_READY;

    private OnRunStateChanged mOnRunStateChanged;

    private ValueAnimator mAnimator;

    private ButtonDrawable(int beforeColor, int afterColor, long duration) {
        mBeforeColor = beforeColor;
        mAfterColor = afterColor;
        mDuration = duration;
    }

    public void setOnRunStateChanged(OnRunStateChanged onRunStateChanged) {
        mOnRunStateChanged = onRunStateChanged;
    }

    @Override
    public void start() {
        // A start during a run is ignored; after a run has stopped, a fresh animator fills again
        // from 0.
        if (isRunning()) {
            return;
        }
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(mDuration);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mFraction = (Float) animation.getAnimatedValue();
                invalidateSelf();
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Runs when the animation finishes and also after stop(), since end() jumps to the
                // final value and fires onAnimationEnd.
                setRunState(RunState.RUN_STATE_STOPPED);
            }
        });
        // The state becomes RUNNING before the animator starts, so isRunning is already true when
        // the first update arrives.
        setRunState(RunState.RUN_STATE_RUNNING);
        mAnimator.start();
    }

    @Override
    public void stop() {
        if (mAnimator != null) {
            mAnimator.end();
        }
    }

    @Override
    public boolean isRunning() {
        return mRunState == RunState.RUN_STATE_RUNNING;
    }

    private void setRunState(RunState runState) {
        mRunState = runState;
        if (mOnRunStateChanged != null) {
            mOnRunStateChanged.stateChanged(runState);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // Half the height as corner radius makes both ends fully round, e.g. 20px for a 40px-high
        // button.
        float radius = bounds.height() / 2f;
        mRect.set(bounds);
        mPaint.setColor(mBeforeColor);
        // Scales the colour's own alpha by mAlpha: a colour alpha of 255 with setAlpha(128) draws
        // at 255 * 128 / 255 = 128.
        mPaint.setAlpha(mPaint.getAlpha() * mAlpha / 255);
        canvas.drawRoundRect(mRect, radius, radius, mPaint);
        // The filled part is the colour on its way to the after colour.
        mRect.right = bounds.left + bounds.width() * mFraction;
        // At fraction 0.5 the fill covers the left half of the bounds in a colour halfway, channel
        // by channel, between the two colours.
        mPaint.setColor((Integer) new ArgbEvaluator().evaluate(mFraction, mBeforeColor, mAfterColor));
        mPaint.setAlpha(mPaint.getAlpha() * mAlpha / 255);
        canvas.drawRoundRect(mRect, radius, radius, mPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        mAlpha = alpha;
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // TRANSLUCENT because the rounded corners leave transparent pixels.
        return PixelFormat.TRANSLUCENT;
    }

    public static class Build {

        private int mButtonBeforeColor;

        private int mButtonAfterColor;

        /**
         * Colours left unset stay 0, which is fully transparent.
         */
        private long mDuration = 1000L;

        public Build setButtonBeforeColor(int color) {
            mButtonBeforeColor = color;
            return this;
        }

        public Build setButtonAfterColor(int color) {
            mButtonAfterColor = color;
            return this;
        }

        public Build setDuration(long duration) {
            mDuration = duration;
            return this;
        }

        public ButtonDrawable build() {
            return new ButtonDrawable(mButtonBeforeColor, mButtonAfterColor, mDuration);
        }
    }
}
