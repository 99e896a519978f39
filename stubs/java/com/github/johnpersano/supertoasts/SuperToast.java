// Replacement for SuperToasts' SuperToast: the served versions (1.3.4 and before) have no
// setTextSizeFloat, which util/ToastUtils calls, so the whole class is written here with only the
// members the app calls. It shows an android.widget.Toast whose view is a styled TextView.
package com.github.johnpersano.supertoasts;

import android.content.Context;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

public class SuperToast {

    public enum Animations {
        FADE, FLYIN, SCALE, POPUP
    }

    private final Context mContext;
    private CharSequence mText;
    private int mDuration = 2000;
    private float mTextSizePx;
    private int mTextColor;
    private boolean mHasTextColor;
    private int mBackgroundResource;
    private long mShownUntil;

    public SuperToast(Context context) {
        mContext = context;
    }

    public void setText(CharSequence text) {
        mText = text;
    }

    public void setDuration(int duration) {
        mDuration = duration;
    }

    public void setTextSizeFloat(float textSizePx) {
        mTextSizePx = textSizePx;
    }

    public void setTextColor(int textColor) {
        mTextColor = textColor;
        mHasTextColor = true;
    }

    public void setBackground(int backgroundResource) {
        mBackgroundResource = backgroundResource;
    }

    public void setAnimations(Animations animations) {
        // The platform toast has one animation of its own.
    }

    public boolean isShowing() {
        return SystemClock.uptimeMillis() < mShownUntil;
    }

    public void show() {
        Toast toast = Toast.makeText(mContext, mText, mDuration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        TextView view = new TextView(mContext);
        view.setText(mText);
        view.setGravity(Gravity.CENTER);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, mContext.getResources().getDisplayMetrics());
        view.setPadding(padding * 2, padding, padding * 2, padding);
        if (mTextSizePx > 0) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSizePx);
        }
        if (mHasTextColor) {
            view.setTextColor(mTextColor);
        }
        if (mBackgroundResource != 0) {
            view.setBackgroundResource(mBackgroundResource);
        }
        toast.setView(view);
        toast.show();
        mShownUntil = SystemClock.uptimeMillis() + mDuration;
    }
}
