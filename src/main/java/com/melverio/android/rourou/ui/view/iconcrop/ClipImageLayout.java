/*
 * Shows a bitmap under a white square frame centred in the view, 20dp from the left and right
 * edges. dispatchDraw draws the frame over the child image, and clip() renders the image to an
 * offscreen bitmap and cuts out the square under the frame. Example: on a 1080 by 1500 px view
 * with 3x density the padding is 60 px, so the frame is 960 px wide with its top at 270.
 */
package com.melverio.android.rourou.ui.view.iconcrop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * The picture to crop, fitted into the layout, under a square frame; clip() cuts out what lies in
 * the frame.
 */
public class ClipImageLayout extends RelativeLayout {

    /** the frame's distance from the left and right edges */
    private final int mHorizontalPadding;

    private final ImageView mImageView;

    private final Paint mFramePaint = new Paint();

    public ClipImageLayout(Context context) {
        this(context, null);
    }

    public ClipImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 20dp turned to pixels for this screen's density.
        mHorizontalPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20,
                getResources().getDisplayMetrics());
        mImageView = new ImageView(context);
        mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(mImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mFramePaint.setColor(Color.WHITE);
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setStrokeWidth(2);
        // Needed so the layout's own drawing runs and the frame is painted.
        setWillNotDraw(false);
    }

    public void setImageBitmap(Bitmap bitmap) {
        mImageView.setImageBitmap(bitmap);
    }

    private int frameSize() {
        return getWidth() - 2 * mHorizontalPadding;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Centres the frame vertically; the frame is square, with its side equal to the width
        // minus both paddings.
        int top = (getHeight() - frameSize()) / 2;
        canvas.drawRect(mHorizontalPadding, top, mHorizontalPadding + frameSize(), top + frameSize(), mFramePaint);
    }

    /**
     * The picture as shown, inside the frame, as a square bitmap.
     */
    public Bitmap clip() {
        // At least one pixel, because createBitmap fails on a zero size before layout.
        int width = Math.max(getWidth(), 1);
        int height = Math.max(getHeight(), 1);
        Bitmap shown = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        mImageView.draw(new Canvas(shown));
        // The side is capped by the height and kept at least 1; with a 1080 by 1500 view and 60 px
        // padding it is 960, and the cut starts at x 60, y (1500 - 960) / 2 = 270.
        int size = Math.max(Math.min(frameSize(), height), 1);
        int left = Math.min(mHorizontalPadding, width - size);
        Bitmap clipped = Bitmap.createBitmap(shown, Math.max(left, 0), Math.max((height - size) / 2, 0),
                Math.min(size, width), Math.min(size, height));
        // createBitmap can return the source itself when the cut covers it whole, so only a
        // separate copy allows recycling the full render.
        if (clipped != shown) {
            shown.recycle();
        }
        return clipped;
    }
}
