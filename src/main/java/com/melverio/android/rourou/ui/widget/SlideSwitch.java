/*
 * Draws an on/off switch: a rounded track coloured by mIsOpen and a circular thumb placed by
 * mThumbFraction. A tap flips mIsOpen at once, animates mThumbFraction toward 0 or 1 with a
 * ValueAnimator that redraws on each frame, and notifies the listener; setState does the same
 * without animation. Any running animation is cancelled before a new state is applied, so only one
 * animator drives the thumb.
 */
package com.melverio.android.rourou.ui.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.melverio.android.rourou.R;

/**
 * 滑动开关: 圆角轨道上一个圆形滑块, 点击切换开/关, 状态变化时通知 SlideListener
 */
public class SlideSwitch extends View implements View.OnClickListener {

    /**
     * 开关状态的监听
     */
    public interface SlideListener {

        void open();

        void close();
    }

    private static final long ANIMATION_DURATION = 200L;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mTrackRect = new RectF();

    private int mOnColor;
    private int mOffColor;
    private int mThumbColor;

    /**
     * Changes before the thumb moves, so the track colour and the listener reflect the new state
     * while the animation is still running.
     */
    private boolean mIsOpen;

    // 滑块位置, 0 为最左(关), 1 为最右(开)
    private float mThumbFraction;

    private ValueAnimator mAnimator;

    private SlideListener mSlideListener;

    public SlideSwitch(Context context) {
        this(context, null);
    }

    public SlideSwitch(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mOnColor = getResources().getColor(R.color.text_red);
        mOffColor = getResources().getColor(R.color.measure_body_text);
        mThumbColor = getResources().getColor(R.color.white);
        setOnClickListener(this);
    }

    public void setSlideListener(SlideListener slideListener) {
        mSlideListener = slideListener;
    }

    public boolean isOpen() {
        return mIsOpen;
    }

    /**
     * Sets the state without animation and tells the listener, as a tap would.
     */
    public void setState(boolean isOpen) {
        cancelAnimation();
        mIsOpen = isOpen;
        mThumbFraction = isOpen ? 1f : 0f;
        invalidate();
        notifyListener();
    }

    @Override
    public void onClick(View v) {
        mIsOpen = !mIsOpen;
        cancelAnimation();
        // Starting from the current fraction lets a second tap mid-animation reverse from where
        // the thumb is, e.g. from 0.4 back to 0, instead of jumping.
        mAnimator = ValueAnimator.ofFloat(mThumbFraction, mIsOpen ? 1f : 0f);
        mAnimator.setDuration(ANIMATION_DURATION);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mThumbFraction = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.start();
        // The listener is called as the animation starts, not when it ends.
        notifyListener();
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelAnimation();
        // Snapping to the end position means a switch attached again draws the thumb where the
        // state says, not part way.
        mThumbFraction = mIsOpen ? 1f : 0f;
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Nothing is drawn before layout or when padding leaves no room.
        if (width <= 0 || height <= 0) {
            return;
        }
        float radius = height / 2f;
        mTrackRect.set(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + width, getPaddingTop() + height);

        mPaint.setColor(mIsOpen ? mOnColor : mOffColor);
        canvas.drawRoundRect(mTrackRect, radius, radius, mPaint);

        // The thumb is inset by a tenth of the height and travels from the left end to the right.
        float inset = height / 10f;
        float thumbRadius = radius - inset;
        float minX = mTrackRect.left + radius;
        float maxX = mTrackRect.right - radius;
        // With no padding, a 100 by 40 view gives radius 20, inset 4 and thumb radius 16; the
        // centre runs from x 20 to 80, so fraction 0.5 puts it at 50.
        float cx = minX + (maxX - minX) * mThumbFraction;
        mPaint.setColor(mThumbColor);
        canvas.drawCircle(cx, mTrackRect.centerY(), thumbRadius, mPaint);
    }

    private void notifyListener() {
        if (mSlideListener == null) {
            return;
        }
        if (mIsOpen) {
            mSlideListener.open();
        } else {
            mSlideListener.close();
        }
    }

    private void cancelAnimation() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
    }
}
