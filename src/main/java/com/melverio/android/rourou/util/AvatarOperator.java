/*
 * Opens the TuSDK avatar component for the given activity and forwards the resulting bitmap to the
 * listener inherited from BaseImageOperator. The output is fixed at 200 by 200, nothing is saved
 * to the album or to temp storage, and the component closes itself when it completes.
 */
package com.melverio.android.rourou.util;

import android.app.Activity;

import org.lasque.tusdk.TuSdkGeeV1;
import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.core.struct.TuSdkSize;
import org.lasque.tusdk.impl.activity.TuFragment;
import org.lasque.tusdk.impl.components.TuAvatarComponent;
import org.lasque.tusdk.modules.components.TuSdkComponent;

/**
 * 上传头像操作实现
 */
public class AvatarOperator extends BaseImageOperator {

    @Override
    public void showComponent(Activity activity) {
        if (activity == null) {
            return;
        }
        // The callback ignores its error argument; the listener is called only when a non-null
        // image came back and a listener has been set.
        TuAvatarComponent tuAvatarComponent = TuSdkGeeV1.avatarCommponent(activity, new TuSdkComponent.TuSdkComponentDelegate() {
            @Override
            public void onComponentFinished(TuSdkResult result, Error error, TuFragment lastFragment) {
                if (result != null && result.image != null) {
                    if (listener != null) {
                        listener.onOperateComplete(result.image);
                    }
                }
            }
        });
        tuAvatarComponent.componentOption().cameraOption().setOutputSize(new TuSdkSize(200, 200));// 设置输出图片大小
        tuAvatarComponent.componentOption().editTurnAndCutOption().setSaveToAlbum(false);// 禁用保存图片到相册
        tuAvatarComponent.componentOption().editTurnAndCutOption().setSaveToTemp(false);// 禁用临时缓存图片
        tuAvatarComponent.componentOption().albumListOption().setDisableAutoSkipToPhotoList(true);
        tuAvatarComponent.setAutoDismissWhenCompleted(true).showComponent();
    }
}
