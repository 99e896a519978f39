/*
 * Custom view that draws three concentric circles in one color and pulses them with six repeating
 * animators. Each ring's radius grows from 70 to 210 and its alpha fades from 255 to 0 over 1200
 * ms, with ring starts staggered by 0, 400 and 800 ms. onDraw only reads the center, radius and
 * paint fields, and the public setters are what change them. Each update listener is handed this
 * view. startAnim and endAnim drive the shared AnimatorSet built during construction.
 */
package com.melverio.android.rourou.motionpulltorefresh;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.melverio.android.rourou.R;

import unnamed.FirstCircleAlphaListener;
import unnamed.FirstCircleRadiusListener;
import unnamed.SecondCircleAlphaListener;
import unnamed.SecondCircleRadiusListener;
import unnamed.ThirdCircleAlphaListener;
import unnamed.ThirdCircleRadiusListener;

public class MotionView extends View {

    /**
     * Length in milliseconds of one grow-and-fade cycle for every animator.
     */
    public static final int ANIMATION_DURING = 1200;
    /**
     * Offset of the second ring's start. The third uses 800, twice this, so starts fall at 0, 400
     * and 800 ms, a third of a cycle apart.
     */
    public static final int ANIMATION_DELAY = 400;

    public static final float CIRCLE_MIN_RAIDUS = 70f;//最小半径
    public static final float CIRCLE_MAX_RADIUS = 210f;//最大半径

    private float centerX;
    private float centerY;
    /**
     * The outer ring starts at the minimum radius, while the middle and inner radii and the center
     * start at 0 until a setter runs. Before then, onDraw places the circles around the view's
     * top-left corner.
     */
    private float outerRadius = CIRCLE_MIN_RAIDUS;
    private float middleRadius;
    private float innerRadius;

    private Paint outerPaint;
    private Paint middlePaint;
    private Paint innerPaint;

    private Context context;
    private Resources resources;

    private AnimatorSet animatorSet;

    public MotionView(Context context) {
        super(context);
        initPaintsAndAnimators(context);
    }

    public MotionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaintsAndAnimators(context);
    }

    public MotionView(Context context, AttributeSet attrs) {
        // Delegates with defStyle 0, so every constructor path ends in initPaintsAndAnimators.
        this(context, attrs, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawn outer to inner, so where they overlap the inner circle paints over the others.
        canvas.drawCircle(centerX, centerY, outerRadius, outerPaint);
        canvas.drawCircle(centerX, centerY, middleRadius, middlePaint);
        canvas.drawCircle(centerX, centerY, innerRadius, innerPaint);
    }

    private void initPaintsAndAnimators(Context context) {

        this.context = context;
        resources = this.context.getResources();

        /* 初始化画笔 */
        outerPaint = new Paint();
        outerPaint.setColor(resources.getColor(R.color.red_1));
        outerPaint.setAntiAlias(true);
        middlePaint = new Paint();
        middlePaint.setColor(resources.getColor(R.color.red_1));
        middlePaint.setAntiAlias(true);
        // The middle ring begins fully transparent, so it stays invisible until its alpha is
        // changed.
        middlePaint.setAlpha(0);

        innerPaint = new Paint();
        innerPaint.setColor(resources.getColor(R.color.red_1));
        innerPaint.setAntiAlias(true);
        middlePaint.setAlpha(0);

        animatorSet = new AnimatorSet();

        //圆形变化的效果 1
        ValueAnimator firstRadiusAnim = ValueAnimator.ofFloat(CIRCLE_MIN_RAIDUS, CIRCLE_MAX_RADIUS);
        firstRadiusAnim.addUpdateListener(new FirstCircleRadiusListener(this));
        // RESTART with INFINITE repeats makes each ring snap back to radius 70 and grow again
        // rather than shrink.
        firstRadiusAnim.setRepeatMode(ValueAnimator.RESTART);
        firstRadiusAnim.setRepeatCount(ValueAnimator.INFINITE);
        firstRadiusAnim.setDuration(ANIMATION_DURING);

        ValueAnimator firstAlphaAnim = ValueAnimator.ofInt(255, 0);
        firstAlphaAnim.addUpdateListener(new FirstCircleAlphaListener(this));
        firstAlphaAnim.setRepeatMode(ValueAnimator.RESTART);
        firstAlphaAnim.setRepeatCount(ValueAnimator.INFINITE);
        firstAlphaAnim.setDuration(ANIMATION_DURING);

        //圆形变化的效果 2
        ValueAnimator secondRadiusAnim = ValueAnimator.ofFloat(CIRCLE_MIN_RAIDUS, CIRCLE_MAX_RADIUS);
        secondRadiusAnim.addUpdateListener(new SecondCircleRadiusListener(this));
        secondRadiusAnim.setRepeatMode(ValueAnimator.RESTART);
        secondRadiusAnim.setRepeatCount(ValueAnimator.INFINITE);
        secondRadiusAnim.setDuration(ANIMATION_DURING);
        // The start delay applies only before the first cycle, not between repeats, so the 400 ms
        // phase gap lasts. When the first ring restarts at 1200 ms, the second is two thirds
        // through its cycle.
        secondRadiusAnim.setStartDelay(ANIMATION_DELAY);//控制出现的时效

        ValueAnimator secondAlphaAnim = ValueAnimator.ofInt(255, 0);
        secondAlphaAnim.addUpdateListener(new SecondCircleAlphaListener(this));
        secondAlphaAnim.setRepeatMode(ValueAnimator.RESTART);
        secondAlphaAnim.setRepeatCount(ValueAnimator.INFINITE);
        secondAlphaAnim.setDuration(ANIMATION_DURING);
        secondAlphaAnim.setStartDelay(ANIMATION_DELAY);//控制出现的时效

        //圆形变化的效果 3
        ValueAnimator thirdRadiusAnim = ValueAnimator.ofFloat(CIRCLE_MIN_RAIDUS, CIRCLE_MAX_RADIUS);
        thirdRadiusAnim.addUpdateListener(new ThirdCircleRadiusListener(this));
        thirdRadiusAnim.setRepeatMode(ValueAnimator.RESTART);
        thirdRadiusAnim.setRepeatCount(ValueAnimator.INFINITE);
        thirdRadiusAnim.setDuration(ANIMATION_DURING);
        thirdRadiusAnim.setStartDelay(800);//控制出现的时效

        ValueAnimator thirdAlphaAnim = ValueAnimator.ofInt(255, 0);
        thirdAlphaAnim.addUpdateListener(new ThirdCircleAlphaListener(this));
        thirdAlphaAnim.setRepeatMode(ValueAnimator.RESTART);
        thirdAlphaAnim.setRepeatCount(ValueAnimator.INFINITE);
        thirdAlphaAnim.setDuration(ANIMATION_DURING);
        thirdAlphaAnim.setStartDelay(800);//控制出现的时效

        // Each with() ties its animator to the one passed to play(), so all six begin together
        // when the set starts and only their start delays separate them.
        animatorSet.play(firstRadiusAnim).with(firstAlphaAnim)
                .with(secondRadiusAnim).with(secondAlphaAnim)
                .with(thirdRadiusAnim).with(thirdAlphaAnim);
    }

    public void setCenterX(float x) {
        this.centerX = x;
    }

    public void setCenterY(float y) {
        this.centerY = y;
    }

    public void setInnerRadius(float radius) {
        this.innerRadius = radius;
    }

    public void setMiddleRadius(float radius) {
        this.middleRadius = radius;
    }

    public void setOuterRadius(float radius) {
        this.outerRadius = radius;
    }

    public void setInnerPaintAlpha(int alpha) {
        this.innerPaint.setAlpha(alpha);
    }

    public void setMiddlePaintAlpha(int alpha) {
        this.middlePaint.setAlpha(alpha);
    }

    public void setOuterPaintAlpha(int alpha) {
        this.outerPaint.setAlpha(alpha);
    }

    public void startAnim() {
        animatorSet.start();
    }

    public void endAnim() {
        // end(), unlike cancel(), moves every animator to its end value (radius 210, alpha 0) and
        // delivers that value to the update listeners.
        animatorSet.end();
    }
}
