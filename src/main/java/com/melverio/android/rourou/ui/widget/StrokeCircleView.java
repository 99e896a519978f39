/*
 * Draws one filled, anti-aliased circle centered in the view, taking its colors and sizes from the
 * StrokeCircleView styleable attributes when inflated from XML. The setters only store values that
 * onDraw reads.
 */
package com.melverio.android.rourou.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import com.melverio.android.rourou.R;

public class StrokeCircleView extends View {

    private Paint mPaint;
    private int mStrokeWidth;
    private int mCircleRadius;
    private int mStrokeColor;
    private int mCircleColor;

    public StrokeCircleView(Context context) {
        this(context, null);
    }

    public StrokeCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.StrokeCircleView);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Both fields still hold their default of zero, so these conversions give 0 px, and a size
        // attribute missing from XML leaves that size at 0.
        mStrokeWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mStrokeWidth, dm);
        mCircleRadius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mCircleRadius, dm);

        mStrokeWidth = a.getDimensionPixelSize(2, mStrokeWidth);
        mCircleRadius = a.getDimensionPixelSize(3, mCircleRadius);

        mStrokeColor = a.getColor(0, mStrokeColor);
        mCircleColor = a.getColor(1, mCircleColor);

        a.recycle();

        // A single Paint is reused for every draw, and onDraw sets its style and color each time.
        mPaint = new Paint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 画实心圆
        int cy = getHeight() / 2;
        int cx = getWidth() / 2;

        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mCircleColor);
        // The radius is the configured radius minus the stroke width, so a radius of 40 px with a
        // stroke of 4 px paints a disc of radius 36 px.
        canvas.drawCircle(cx, cy, mCircleRadius - mStrokeWidth, mPaint);
    }

    public int getStrokeWidth() {
        return mStrokeWidth;
    }

    public void setStrokeWidth(int strokeWidth) {
        mStrokeWidth = strokeWidth;
    }

    public int getCircleRadius() {
        return mCircleRadius;
    }

    public void setCircleRadius(int circleRadius) {
        mCircleRadius = circleRadius;
    }

    public int getStrokeColor() {
        return mStrokeColor;
    }

    public void setStrokeColor(int strokeColor) {
        mStrokeColor = strokeColor;
    }

    public int getCircleColor() {
        return mCircleColor;
    }

    public void setCircleColor(int circleColor) {
        this.mCircleColor = circleColor;
    }

}
