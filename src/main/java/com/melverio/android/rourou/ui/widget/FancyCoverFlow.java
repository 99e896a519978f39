/*
 * A Gallery that reshapes each child by its signed offset from the centre. getEffect turns that
 * offset into a value from -1 to 1; getChildStaticTransformation uses its size to lower alpha and
 * scale and its sign to turn the child about its vertical axis with a Camera; drawChild lowers
 * saturation the same way through a filtered layer; getChildDrawingOrder draws the selected child
 * last. The two flags set in the constructor make the framework call these hooks.
 */
package com.melverio.android.rourou.ui.widget;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

/**
 * A Gallery whose items shrink, fade, lose colour and turn as they move away from the centre.
 * The effect grows with the distance from the centre up to the action distance.
 */
@SuppressWarnings("deprecation")
public class FancyCoverFlow extends Gallery {

    /**
     * Values reached at full effect: alpha 0.3, saturation 0 (grey), scale 0.75, 75 degrees of
     * turn; between the centre and the action distance each moves linearly from its value at the
     * centre.
     */
    private float mUnselectedAlpha = 0.3f;

    private float mUnselectedSaturation = 0f;

    private float mUnselectedScale = 0.75f;

    private int mMaxRotation = 75;

    /* Distance from the centre at which the full effect applies; MAX_VALUE means half the width */
    private int mActionDistance = Integer.MAX_VALUE;

    private final Camera mCamera = new Camera();

    private final Paint mSaturationPaint = new Paint();

    private final ColorMatrix mColorMatrix = new ColorMatrix();

    public FancyCoverFlow(Context context) {
        this(context, null);
    }

    public FancyCoverFlow(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.galleryStyle);
    }

    public FancyCoverFlow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setStaticTransformationsEnabled(true);
        setChildrenDrawingOrderEnabled(true);
    }

    @Override
    public void setUnselectedAlpha(float unselectedAlpha) {
        super.setUnselectedAlpha(unselectedAlpha);
        mUnselectedAlpha = unselectedAlpha;
    }

    public void setUnselectedSaturation(float unselectedSaturation) {
        mUnselectedSaturation = unselectedSaturation;
    }

    public void setUnselectedScale(float unselectedScale) {
        mUnselectedScale = unselectedScale;
    }

    public void setMaxRotation(int maxRotation) {
        mMaxRotation = maxRotation;
    }

    public void setActionDistance(int actionDistance) {
        mActionDistance = actionDistance;
    }

    /**
     * 0 at the centre, 1 at the action distance or beyond, signed by the side.
     */
    private float getEffect(View child) {
        int centre = getWidth() / 2;
        int childCentre = child.getLeft() + child.getWidth() / 2;
        // The offset is divided by the action distance, or by half the width when none is set, and
        // never by less than 1. E.g. width 1000 and a child centre at 750 give (750 - 500) / 500 =
        // 0.5; a centre at 1200 gives 1.4, clamped to 1.
        int distance = mActionDistance == Integer.MAX_VALUE ? Math.max(centre, 1) : Math.max(mActionDistance, 1);
        float effect = (childCentre - centre) / (float) distance;
        return Math.max(-1f, Math.min(1f, effect));
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int drawingPosition) {
        // The selected item is drawn last, above its neighbours.
        int selected = getSelectedItemPosition() - getFirstVisiblePosition();
        // With the selection off screen, the natural order is kept.
        if (selected < 0 || selected >= childCount) {
            return drawingPosition;
        }
        if (drawingPosition == childCount - 1) {
            return selected;
        }
        // Later slots skip the selected index: with 5 children and the selection at 1, slots 0 to
        // 4 draw children 0, 2, 3, 4, 1.
        return drawingPosition >= selected ? drawingPosition + 1 : drawingPosition;
    }

    @Override
    protected boolean getChildStaticTransformation(View child, Transformation t) {
        float effect = getEffect(child);
        float amount = Math.abs(effect);
        t.clear();
        t.setTransformationType(Transformation.TYPE_BOTH);
        // At an effect of 0.5 with the default 0.3: 1 - 0.7 * 0.5 = 0.65.
        t.setAlpha(1f - (1f - mUnselectedAlpha) * amount);

        Matrix matrix = t.getMatrix();
        float scale = 1f - (1f - mUnselectedScale) * amount;
        int halfWidth = child.getWidth() / 2;
        int halfHeight = child.getHeight() / 2;
        mCamera.save();
        // The turn is opposite in sign to the effect: a child fully right of centre turns by -75
        // degrees about Y.
        mCamera.rotateY(-effect * mMaxRotation);
        mCamera.getMatrix(matrix);
        mCamera.restore();
        // The camera matrix turns about the origin, so the child is moved to centre on it, then
        // scaled and moved back, making both turn and scale happen about the child's centre.
        matrix.preTranslate(-halfWidth, -halfHeight);
        matrix.postScale(scale, scale);
        matrix.postTranslate(halfWidth, halfHeight);
        return true;
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        float amount = Math.abs(getEffect(child));
        // The offscreen layer is skipped when no desaturation would show: at the centre, or when
        // full saturation is kept.
        if (mUnselectedSaturation >= 1f || amount == 0f) {
            return super.drawChild(canvas, child, drawingTime);
        }
        mColorMatrix.setSaturation(1f - (1f - mUnselectedSaturation) * amount);
        mSaturationPaint.setColorFilter(new ColorMatrixColorFilter(mColorMatrix));
        // The child is drawn into a layer bounded by its own rectangle, and the layer's paint
        // applies the saturation filter when the layer is composited.
        int save = canvas.saveLayer(child.getLeft(), child.getTop(), child.getRight(), child.getBottom(),
                mSaturationPaint);
        boolean result = super.drawChild(canvas, child, drawingTime);
        canvas.restoreToCount(save);
        return result;
    }
}
