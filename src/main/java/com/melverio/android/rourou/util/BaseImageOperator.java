/*
 * Base for image pickers that show a TuSDK component and report the finished bitmap through
 * OnPictureOperateListener.
 */
package com.melverio.android.rourou.util;

import android.app.Activity;
import android.graphics.Bitmap;

/**
 * 图片操作的基类,用于接入tusdk的基础操作,开放OnPictureOperateListener接口,
 * 保证拍照、从相册选取操作过后图片的有效回调
 */
public abstract class BaseImageOperator {

    /**
     * May be null; subclasses read it when their component finishes, so it can be set any time
     * before then.
     */
    protected OnPictureOperateListener listener;

    public void setOnPictureOperateListener(OnPictureOperateListener listener) {
        this.listener = listener;
    }

    /**
     * 显示组件(拍照、从相册选择、编辑)
     */
    public abstract void showComponent(Activity activity);

    public interface OnPictureOperateListener {

        void onOperateComplete(Bitmap bitmap);
    }
}
