/*
 * Lets the user pick a photo from the album and then opens a multi-tool image editor on it,
 * passing the edited image to the listener inherited from BaseImageOperator. showComponent wraps
 * the activity in a helper and opens the album. When the album finishes, its delegate calls
 * openEditMultiple, which attaches the editor to the album's last fragment if there is one and to
 * the helper's activity otherwise. The editor's own delegate then hands the final image to the
 * listener, so the flow is album, then editor, then listener.
 */
package com.melverio.android.rourou.util;

import android.app.Activity;

import org.lasque.tusdk.TuSdkGeeV1;
import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.impl.activity.TuFragment;
import org.lasque.tusdk.impl.components.TuAlbumComponent;
import org.lasque.tusdk.impl.components.TuEditMultipleComponent;
import org.lasque.tusdk.impl.components.edit.TuEditMultipleOption;
import org.lasque.tusdk.modules.components.TuSdkComponent;
import org.lasque.tusdk.modules.components.TuSdkHelperComponent;
import org.lasque.tusdk.modules.components.edit.TuEditActionType;

/**
 * Title: PictureOperator
 *
 * Description: 专辑选择组件
 */
public class PictureOperator extends BaseImageOperator {
    /**
     * Set only in showComponent. openEditMultiple reads its activity when the album returns no
     * fragment, so showComponent must have run with a non-null activity first.
     */
    public TuSdkHelperComponent componentHelper;

    @Override
    public void showComponent(Activity activity) {
        // With a null activity nothing is opened and componentHelper keeps its earlier value.
        if(activity == null) return;
        
        componentHelper = new TuSdkHelperComponent(activity);
        
        TuAlbumComponent component = TuSdkGeeV1.albumCommponent(activity, new TuSdkComponent.TuSdkComponentDelegate() {
            @Override
            public void onComponentFinished(TuSdkResult result, Error error, TuFragment lastFragment) {
                openEditMultiple(result, error, lastFragment);
            }
        });
        // 禁用默认进入图片列表
        component.componentOption().albumListOption().setDisableAutoSkipToPhotoList(true);
        component.showComponent();
    }

    /**
     * 打开图片编辑组件
     * 
     * @param result
     * @param error
     * @param lastFragment
     */
    private void openEditMultiple(TuSdkResult result, Error error, TuFragment lastFragment) {
        // If the selection is cancelled or fails, the flow ends here and the listener is never
        // called.
        if(result == null || error != null) return;
        
        TuSdkComponent.TuSdkComponentDelegate delegate = new TuSdkComponent.TuSdkComponentDelegate() {
            @Override
            public void onComponentFinished(TuSdkResult result, Error error, TuFragment lastFragment) {
                // The image is dropped if the editor returns no image or no listener is set.
                if (result != null && result.image != null && listener != null) {
                    listener.onOperateComplete(result.image);
                }
            }
        };
        TuEditMultipleComponent component;
        
        if (lastFragment == null) {
            component = TuSdkGeeV1.editMultipleCommponent(componentHelper.activity(), delegate);
        } else {
            component = TuSdkGeeV1.editMultipleCommponent(lastFragment, delegate);
        }

        TuEditMultipleOption option = component.componentOption().editMultipleOption();
        // 是否保存到相册
        option.setSaveToAlbum(false);
        // Turning off both album and temp-file saving means the edited image reaches the caller
        // only in memory, through the listener.
        option.setSaveToTemp(false);

        // 禁用光圈
        option.disableModule(TuEditActionType.TypeAperture);
        // 禁用锐化
        option.disableModule(TuEditActionType.TypeSharpness);
        // 禁用晕影
        option.disableModule(TuEditActionType.TypeVignette);
        // 禁用炫光
        option.disableModule(TuEditActionType.TypeHolyLight);
        
        // 设置待编辑的图片
        component.setImage(result.image)
                // 如果是在ImageSql中的图片对象，请指定
                .setImageSqlInfo(result.imageSqlInfo)
                // 临时文件路径
                .setTempFilePath(result.imageFile)
                // 处理完成后是否自动关闭组件
                .setAutoDismissWhenCompleted(true)
                // 显示组件
                .showComponent();
    }

}
