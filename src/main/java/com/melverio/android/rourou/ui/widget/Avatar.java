/*
 * A circular avatar image with an optional decoration image centred over it. The XML attributes
 * give a square image size, a decoration drawable and a width ratio. setDecoration sizes the
 * decoration from that ratio and from the drawable's own aspect ratio. setShowDecoration then
 * switches the decoration's visibility and resets the avatar's layout size to the image size.
 */
package com.melverio.android.rourou.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.melverio.android.rourou.R;

public class Avatar extends RelativeLayout {

    public View rootView;
    public CirImageView ivAvatar;
    public ImageView ivDecoration;

    private int mImageWidth;
    private int mImageHeight;
    private int mDecoration;
    private int mDecorationWidth;
    private int mDecorationHeight;
    private float mDecorationWidthRatio;
    private int mImageMarginTop;
    private boolean mIsShowDecoration;


    /**
     * Reads no attributes, so the image width and the ratio stay 0. Any decoration set later gets
     * a size of 0.
     */
    public Avatar(Context context) {
        super(context);
        init(context);
    }

    public Avatar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Avatar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.Avatar);
        mDecoration = typedArray.getResourceId(0, 0);
        // The avatar is square: the height copies the width read here, and the width defaults to 0
        // when the attribute is absent.
        mImageWidth = typedArray.getDimensionPixelOffset(1, 0);
        mImageHeight = mImageWidth;
        mDecorationWidthRatio = typedArray.getFloat(3, 1f);

        typedArray.recycle();

        init(context);
    }

    private void init(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.avatar, this);
        setGravity(Gravity.CENTER);
        if (!isInEditMode()) {
            ivAvatar = (CirImageView) rootView.findViewById(R.id.iv_avatar);
            ivDecoration = (ImageView) rootView.findViewById(R.id.iv_decoration);

            // A resource id of 0 means no decoration, so sizing is skipped.
            if (mDecoration != 0) {
                setDecoration(mDecoration, mDecorationWidthRatio);
            }
        }
    }

    /**
     * Decodes only the bounds, which gives the drawable's pixel size without allocating a bitmap.
     * The decoration width is the image width times the ratio, and the height keeps the drawable's
     * aspect ratio using integer division. Example: image 100 px and ratio 1.5 give width 150, and
     * a 200×100 drawable gives height 150*100/200 = 75.
     */
    public void setDecoration(int decoration, float decorationWidthRatio) {
        mDecoration = decoration;
        mDecorationWidthRatio = decorationWidthRatio;

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        BitmapFactory.decodeResource(getResources(), mDecoration, options);

        int decorationWidth = options.outWidth;
        int decorationHeight = options.outHeight;

        mDecorationWidth = (int) (mImageWidth * mDecorationWidthRatio);
        mDecorationHeight = (mDecorationWidth * decorationHeight / decorationWidth);
        ivDecoration.setImageResource(mDecoration);
        RelativeLayout.LayoutParams decorationParams = new RelativeLayout.LayoutParams(mDecorationWidth, mDecorationHeight);
        decorationParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        ivDecoration.setLayoutParams(decorationParams);
    }

    /**
     * Both branches size the avatar to the image size. Only the shown branch adds a centre rule,
     * so the hidden branch relies on the CENTER gravity set in init.
     */
    public void setShowDecoration(boolean isShowDecoration) {
        mIsShowDecoration = isShowDecoration;
        RelativeLayout.LayoutParams imageParams = null;

        if (mIsShowDecoration) {
            imageParams = new RelativeLayout.LayoutParams(mImageWidth, mImageHeight);
            imageParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            ivAvatar.setLayoutParams(imageParams);
            ivDecoration.setVisibility(VISIBLE);
        } else {
            imageParams = new RelativeLayout.LayoutParams(mImageWidth, mImageHeight);
            ivAvatar.setLayoutParams(imageParams);
            ivDecoration.setVisibility(GONE);
        }
    }

    public boolean isShowDecoration() {
        return mIsShowDecoration;
    }

    public int getImageMarginTop() {
        return mImageMarginTop;
    }

}
