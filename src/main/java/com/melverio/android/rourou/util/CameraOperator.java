/*
 * Opens the TuSDK camera, passes the captured photo to the multi-function editor, and hands the
 * edited bitmap to the listener from BaseImageOperator. showComponent configures the camera,
 * registers this object as the camera delegate and stores the helper that presents it. When a
 * photo is taken, onTuCameraFragmentCaptured closes the camera screen and calls openEditMultiple
 * with the camera fragment as the previous step. Errors and album requests from the camera do not
 * reach the listener.
 */
package com.melverio.android.rourou.util;

import android.app.Activity;

import org.lasque.tusdk.TuSdkGeeV1;
import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.core.utils.hardware.CameraHelper;
import org.lasque.tusdk.impl.activity.TuFragment;
import org.lasque.tusdk.impl.components.TuEditMultipleComponent;
import org.lasque.tusdk.impl.components.camera.TuCameraFragment;
import org.lasque.tusdk.impl.components.camera.TuCameraOption;
import org.lasque.tusdk.impl.components.edit.TuEditMultipleOption;
import org.lasque.tusdk.modules.components.TuSdkComponent;
import org.lasque.tusdk.modules.components.TuSdkHelperComponent;
import org.lasque.tusdk.modules.components.edit.TuEditActionType;

/**
 * 拍照上传实现
 */
public class CameraOperator extends BaseImageOperator implements TuCameraFragment.TuCameraFragmentDelegate {

    /**
     * Set in showComponent; openEditMultiple reads it only when no previous fragment is given, so
     * that path needs showComponent to have run first.
     */
    private TuSdkHelperComponent componentHelper;

    @Override
    public void showComponent(Activity activity) {
        if (activity == null) {
            return;
        }
        // 不支持相机时弹出提示并退出
        if (CameraHelper.showAlertIfNotSupportCamera(activity)) {
            return;
        }
        TuCameraOption option = new TuCameraOption();
        option.setEnableFilters(true);
        option.setShowFilterDefault(true);
        option.setEnableFilterConfig(false);
        option.setSaveLastFilter(true);
        option.setAutoSelectGroupDefaultFilter(true);
        option.setEnableFiltersHistory(true);
        option.setEnableOnlineFilter(false);
        option.setDisplayFiltersSubtitles(true);// 显示滤镜标题
        option.setOutputImageData(false);// 不输出图像数据
        option.setAutoReleaseAfterCaptured(false);// 拍摄后不自动释放
        option.setEnableLongTouchCapture(true);
        option.enableFaceDetection = true;// 开启人脸检测
        // The fragment takes this object as its delegate, so capture callbacks arrive in the
        // methods below; the helper then presents it as a modal navigation activity.
        TuCameraFragment fragment = option.fragment();
        fragment.setDelegate(this);
        componentHelper = new TuSdkHelperComponent(activity);
        componentHelper.presentModalNavigationActivity(fragment, true);
    }

    /**
     * 相机拍摄结果回调
     *
     * @param fragment     相机Fragment
     * @param result       相机组件返回数据
     *                     TuSdkResult result.image 原始图片
     *                     TuSdkResult.imageSqlInfo 照片信息
     */
    @Override
    public void onTuCameraFragmentCaptured(TuCameraFragment fragment, TuSdkResult result) {
        // The camera screen is closed at once, yet the camera fragment is still passed as
        // lastFragment so the editor opens from it; the error argument is always null on this
        // path.
        fragment.hubDismissRightNow();
        fragment.dismissActivityWithAnim();
        openEditMultiple(result, null, fragment);
    }

    /**
     * 相机拍摄异步回调
     *
     * @param fragment 相机Fragment
     * @param result   相机组件返回数据
     *                 TuSdkResult result.image 原始图片
     *                 TuSdkResult.imageSqlInfo 照片信息
     * @return 返回true,自定义处理回调。 返回false,使用onTuCameraFragmentCaptured做回调。
     */
    @Override
    public boolean onTuCameraFragmentCapturedAsync(TuCameraFragment fragment, TuSdkResult result) {
        return false;
    }

    /**
     * 打开相册回调
     *
     * @param fragment 相机Fragment
     */
    @Override
    public void onTuAlbumDemand(TuCameraFragment fragment) {
    }

    /**
     * Does nothing, so camera errors do not reach the listener.
     */
    @Override
    public void onComponentError(TuFragment fragment, TuSdkResult result, Error error) {
    }

    /**
     * 打开多功能编辑组件
     *
     * @param result       上一步返回的结果
     * @param error        错误
     * @param lastFragment 上一个组件控制器
     */
    private void openEditMultiple(TuSdkResult result, Error error, TuFragment lastFragment) {
        // 如果上一个页面没有传递图片，跳出
        if (result == null || error != null) return;

        // The listener is called only when the editor returns a non-null image and a listener is
        // set; the editor's error is ignored.
        TuSdkComponent.TuSdkComponentDelegate delegate = new TuSdkComponent.TuSdkComponentDelegate() {
            @Override
            public void onComponentFinished(TuSdkResult result, Error error, TuFragment lastFragment) {
                if (result != null && result.image != null && listener != null) {
                    listener.onOperateComplete(result.image);
                }
            }
        };

        TuEditMultipleComponent component = null;
        // From the capture callback lastFragment is always the camera fragment; the activity
        // branch relies on componentHelper having been set by showComponent.
        if (lastFragment == null) {
            component = TuSdkGeeV1.editMultipleCommponent(componentHelper.activity(), delegate);
        } else {
            component = TuSdkGeeV1.editMultipleCommponent(lastFragment, delegate);
        }

        //设置编辑选项
        TuEditMultipleOption option = component.componentOption().editMultipleOption();
        option.setSaveToAlbum(false);// 禁用保存图片到相册
        option.setSaveToTemp(false);// 禁用临时缓存图片
        option.disableModule(TuEditActionType.TypeAperture);// 禁用大光圈功能
        option.disableModule(TuEditActionType.TypeSharpness);// 禁用锐度功能
        option.disableModule(TuEditActionType.TypeVignette);// 禁用暗角功能
        option.disableModule(TuEditActionType.TypeHolyLight); // 禁用圣光功能

        // 上一个页面返回的结果
        component.setImage(result.image).setImageSqlInfo(result.imageSqlInfo).setTempFilePath(result.imageFile)
                .setAutoDismissWhenCompleted(true) // 开启自动关闭组件
                .showComponent();
    }
}
