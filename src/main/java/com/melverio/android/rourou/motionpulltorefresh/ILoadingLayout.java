package com.melverio.android.rourou.motionpulltorefresh;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * Settings for the pull-to-refresh loading header. Labels take CharSequence so styled text can be
 * passed, and each label belongs to one pull state.
 */
public interface ILoadingLayout {

    /**
     * 设置字体
     *
     * @param typeface
     */
    void setTextTypeface(Typeface typeface);

    /**
     * 设置上次刷新时长
     *
     * @param label
     */
    void setLastUpdatedLabel(CharSequence label);

    /**
     * 设置标准的刷新图片
     *
     * @param imageDrawable
     */
    void setLoadingDrawable(Drawable imageDrawable);

    /**
     * 设置拉动时提示的文字
     *
     * @param pullLabel
     */
    void setPullLabel(CharSequence pullLabel);

    /**
     * 设置正在刷新时提示的文字
     *
     * @param refreshingLabel
     */
    void setRefreshingLabel(CharSequence refreshingLabel);

    /**
     * 设置释放手指时提示的文字
     *
     * @param releaseLabel
     */
    void setReleaseLabel(CharSequence releaseLabel);
}
