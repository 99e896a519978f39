package com.melverio.android.rourou.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形 ImageView (头像等): 按 ImageView 的规则绘制图片, 再只保留内切圆以内的部分
 */
public class CirImageView extends ImageView {

    private final Paint mMaskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private Bitmap mMask;

    public CirImageView(Context context) {
        this(context, null);
    }

    public CirImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CirImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mMaskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mMask = null;
    }

    /**
     * The image is drawn into an offscreen layer as a plain ImageView would draw it (any drawable,
     * any scale type), then the layer is masked with an anti-aliased circle centred in the view,
     * whose diameter is the smaller of width and height.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        if (width <= 0 || height <= 0 || getDrawable() == null) {
            super.onDraw(canvas);
            return;
        }
        int layer = canvas.saveLayer(0, 0, width, height, null, Canvas.ALL_SAVE_FLAG);
        super.onDraw(canvas);
        canvas.drawBitmap(getMask(width, height), 0, 0, mMaskPaint);
        canvas.restoreToCount(layer);
    }

    private Bitmap getMask(int width, int height) {
        if (mMask == null || mMask.getWidth() != width || mMask.getHeight() != height) {
            mMask = Bitmap.createBitmap(width, height, Bitmap.Config.ALPHA_8);
            Canvas maskCanvas = new Canvas(mMask);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            maskCanvas.drawCircle(width / 2f, height / 2f, Math.min(width, height) / 2f, paint);
        }
        return mMask;
    }
}
