/*
 * Shows a bitmap fitted and centred in the view, with a square frame as wide as the picture's
 * shorter side, and lets a drag move the frame within the picture. layoutImage computes both
 * rectangles in view pixels. It runs from setBitmap and onSizeChanged and recentres the frame each
 * time. onDraw and onTouchEvent use those rectangles, and getSubsetBitmap maps the frame back to
 * bitmap pixels.
 */
package com.melverio.android.rourou.ui.view.imagecrop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The picture fitted into the view with a square crop frame on it; dragging moves the frame.
 * getSubsetBitmap cuts the part of the picture under the frame.
 */
public class CropCanvas extends View {

    private Bitmap mBitmap;
    // Where the picture is drawn and where the frame is, in view pixels
    private final RectF mImageRect = new RectF();
    private final RectF mFrame = new RectF();
    /**
     * Previous finger position, so each MOVE applies only the distance moved since the last event.
     */
    private float mLastX;
    private float mLastY;
    private final Paint mFramePaint = new Paint();

    public CropCanvas(Context context) {
        this(context, null);
    }

    public CropCanvas(Context context, AttributeSet attrs) {
        super(context, attrs);
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setStrokeWidth(3);
        mFramePaint.setColor(Color.WHITE);
    }

    public void setBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        layoutImage(getWidth(), getHeight());
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutImage(w, h);
    }

    /**
     * Example: a 1080x1920 view and a 2000x1000 bitmap give scale min(0.54, 1.92) = 0.54, picture
     * (0, 690, 1080, 1230) and frame (270, 690, 810, 1230). A zero view size returns early and
     * leaves mImageRect empty.
     */
    private void layoutImage(int width, int height) {
        if (mBitmap == null || width == 0 || height == 0) {
            return;
        }
        float scale = Math.min((float) width / mBitmap.getWidth(), (float) height / mBitmap.getHeight());
        float imageWidth = mBitmap.getWidth() * scale;
        float imageHeight = mBitmap.getHeight() * scale;
        mImageRect.set((width - imageWidth) / 2, (height - imageHeight) / 2, (width + imageWidth) / 2, (height + imageHeight) / 2);
        float side = Math.min(imageWidth, imageHeight);
        mFrame.set(mImageRect.centerX() - side / 2, mImageRect.centerY() - side / 2,
                mImageRect.centerX() + side / 2, mImageRect.centerY() + side / 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBitmap == null || mImageRect.isEmpty()) {
            return;
        }
        canvas.drawBitmap(mBitmap, null, mImageRect, null);
        canvas.drawRect(mFrame, mFramePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = event.getX();
                mLastY = event.getY();
                // Returning true here is what brings the following MOVE events to this view.
                return true;
            case MotionEvent.ACTION_MOVE:
                // the frame moves with the finger but stays on the picture
                float dx = Math.max(mImageRect.left - mFrame.left, Math.min(mImageRect.right - mFrame.right, event.getX() - mLastX));
                // Each bound stops an edge of the frame from crossing the picture's edge. In the
                // layout example the frame fills the picture's height, so dy is always 0; a 400 px
                // drag to the right gives dx = min(1080 - 810, 400) = 270.
                float dy = Math.max(mImageRect.top - mFrame.top, Math.min(mImageRect.bottom - mFrame.bottom, event.getY() - mLastY));
                mFrame.offset(dx, dy);
                // Stored even when the offset was clamped, so reversing direction moves the frame
                // at once.
                mLastX = event.getX();
                mLastY = event.getY();
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * The part of the picture under the frame, in the picture's own pixels; the centred square
     * while the view has not been laid out.
     */
    public Bitmap getSubsetBitmap() {
        if (mBitmap == null) {
            return null;
        }
        Rect src;
        // Before layout there is no frame to map: a 2000x1000 bitmap gives side 1000, left 500,
        // top 0.
        if (mImageRect.isEmpty()) {
            int side = Math.min(mBitmap.getWidth(), mBitmap.getHeight());
            int left = (mBitmap.getWidth() - side) / 2;
            int top = (mBitmap.getHeight() - side) / 2;
            src = new Rect(left, top, left + side, top + side);
        } else {
            // The width ratio serves both axes because layoutImage keeps the aspect ratio. In the
            // example, 2000 / 1080 maps frame (270, 690, 810, 1230) to (500, 0, 1500, 1000).
            float scale = mBitmap.getWidth() / mImageRect.width();
            src = new Rect(Math.round((mFrame.left - mImageRect.left) * scale), Math.round((mFrame.top - mImageRect.top) * scale),
                    Math.round((mFrame.right - mImageRect.left) * scale), Math.round((mFrame.bottom - mImageRect.top) * scale));
            // Trims a rounding overshoot past the bitmap edge.
            src.intersect(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
        }
        return Bitmap.createBitmap(mBitmap, src.left, src.top, src.width(), src.height());
    }
}
