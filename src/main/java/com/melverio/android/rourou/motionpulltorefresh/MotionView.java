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

/**
 * Three concentric circles, all drawn in red_1 around one center, that grow and fade in a
 * repeating, staggered ripple.
 */
public class MotionView extends View {

    public static final int ANIMATION_DURING = 1200;
    public static final int ANIMATION_DELAY = 400;

    /**
     * Radius range for every circle: each one grows from 70 to 210, three times its starting size.
     */
    public static final float CIRCLE_MIN_RAIDUS = 70f;//最小半径
    public static final float CIRCLE_MAX_RADIUS = 210f;//最大半径

    private float centerX;
    private float centerY;
    /**
     * Starts at the minimum so the outer circle shows before the animation begins. The other two
     * radii start at 0 and draw nothing.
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
        this(context, attrs, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The outer circle is drawn first, so the middle and inner circles paint over it.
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
        middlePaint.setAlpha(0);

        innerPaint = new Paint();
        innerPaint.setColor(resources.getColor(R.color.red_1));
        innerPaint.setAntiAlias(true);
        middlePaint.setAlpha(0);

        // Each circle gets a radius animator from 70 to 210 and an alpha animator from 255 to 0,
        // both lasting 1200 ms. The circle therefore fades out exactly as it reaches full size,
        // then restarts forever.
        animatorSet = new AnimatorSet();

        //圆形变化的效果 1
        ValueAnimator outerRadiusAnim = ValueAnimator.ofFloat(CIRCLE_MIN_RAIDUS, CIRCLE_MAX_RADIUS);
        outerRadiusAnim.addUpdateListener(new FirstCircleRadiusListener(this));
        outerRadiusAnim.setRepeatMode(ValueAnimator.RESTART);
        outerRadiusAnim.setRepeatCount(ValueAnimator.INFINITE);
        outerRadiusAnim.setDuration(ANIMATION_DURING);

        ValueAnimator outerAlphaAnim = ValueAnimator.ofInt(255, 0);
        outerAlphaAnim.addUpdateListener(new FirstCircleAlphaListener(this));
        outerAlphaAnim.setRepeatMode(ValueAnimator.RESTART);
        outerAlphaAnim.setRepeatCount(ValueAnimator.INFINITE);
        outerAlphaAnim.setDuration(ANIMATION_DURING);

        //圆形变化的效果 2
        ValueAnimator outerRadiusAnim1 = ValueAnimator.ofFloat(CIRCLE_MIN_RAIDUS, CIRCLE_MAX_RADIUS);
        outerRadiusAnim1.addUpdateListener(new SecondCircleRadiusListener(this));
        outerRadiusAnim1.setRepeatMode(ValueAnimator.RESTART);
        outerRadiusAnim1.setRepeatCount(ValueAnimator.INFINITE);
        outerRadiusAnim1.setDuration(ANIMATION_DURING);
        // Start delays of 0, 400 and 800 ms split the 1200 ms cycle into thirds, so a new ring
        // appears every 400 ms. The delay applies only to the first run, so the offset holds
        // across repeats.
        outerRadiusAnim1.setStartDelay(ANIMATION_DELAY);//控制出现的时效

        ValueAnimator outerAlphaAnim1 = ValueAnimator.ofInt(255, 0);
        outerAlphaAnim1.addUpdateListener(new SecondCircleAlphaListener(this));
        outerAlphaAnim1.setRepeatMode(ValueAnimator.RESTART);
        outerAlphaAnim1.setRepeatCount(ValueAnimator.INFINITE);
        outerAlphaAnim1.setDuration(ANIMATION_DURING);
        outerAlphaAnim1.setStartDelay(ANIMATION_DELAY);//控制出现的时效

        //圆形变化的效果 3
        ValueAnimator outerRadiusAnim2 = ValueAnimator.ofFloat(CIRCLE_MIN_RAIDUS, CIRCLE_MAX_RADIUS);
        outerRadiusAnim2.addUpdateListener(new ThirdCircleRadiusListener(this));
        outerRadiusAnim2.setRepeatMode(ValueAnimator.RESTART);
        outerRadiusAnim2.setRepeatCount(ValueAnimator.INFINITE);
        outerRadiusAnim2.setDuration(ANIMATION_DURING);
        // 800 is twice ANIMATION_DELAY and must be kept in step if that delay changes.
        outerRadiusAnim2.setStartDelay(800);//控制出现的时效

        ValueAnimator outerAlphaAnim2 = ValueAnimator.ofInt(255, 0);
        outerAlphaAnim2.addUpdateListener(new ThirdCircleAlphaListener(this));
        outerAlphaAnim2.setRepeatMode(ValueAnimator.RESTART);
        outerAlphaAnim2.setRepeatCount(ValueAnimator.INFINITE);
        outerAlphaAnim2.setDuration(ANIMATION_DURING);
        outerAlphaAnim2.setStartDelay(800);//控制出现的时效

        // All six animators start together, and each still waits out its own start delay.
        animatorSet.play(outerRadiusAnim).with(outerAlphaAnim)
                .with(outerRadiusAnim1).with(outerAlphaAnim1)
                .with(outerRadiusAnim2).with(outerAlphaAnim2);
    }

    /**
     * Setters only store the value. Nothing in this class calls invalidate().
     */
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

    /**
     * end() jumps each animator to its final value, 210 for radius and 0 for alpha.
     */
    public void endAnim() {
        animatorSet.end();
    }
}
