/*
 * Layout that sizes its first two children, taken as a CirImageView and a decoration ImageView, to
 * one square size read from XML, and lets callers show or hide the decoration.
 */
package com.melverio.android.rourou.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.melverio.android.rourou.R;

public class NewAvatar extends RelativeLayout {

    public CirImageView ivAvatar;
    public ImageView ivDecoration;
    public View rootView;

    private int mImageWidth;
    private int mImageHeight;

    public NewAvatar(Context context) {
        super(context);
    }

    public NewAvatar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewAvatar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Avatar);
        // Attribute index 1 of the Avatar styleable gives the width, or 0 if it is absent; the
        // height copies it, so the image is square.
        mImageWidth = a.getDimensionPixelOffset(1, 0);
        mImageHeight = mImageWidth;
        a.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        init(getContext());
    }

    private void init(Context context) {
        if (!isInEditMode()) {

            // Children are found by position, so the XML must list the avatar first and the
            // decoration second. This step is skipped in the layout editor.
            ivAvatar = (CirImageView) getChildAt(0);
            ivDecoration = (ImageView) getChildAt(1);

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivAvatar.getLayoutParams();
            layoutParams.width = mImageWidth;
            layoutParams.height = mImageHeight;
            ivAvatar.setLayoutParams(layoutParams);
            // Both views receive the same LayoutParams instance, so they share size and rules.
            ivDecoration.setLayoutParams(layoutParams);
        }
    }

    public void showDecoration(int resId) {
        ivDecoration.setVisibility(VISIBLE);
        ivDecoration.setImageResource(resId);
    }

    public void hideDecoration() {
        ivDecoration.setVisibility(GONE);
    }
}
