// Stand-in for TuSDK (not served by any registry): the avatar component (camera or album, then
// turn-and-cut). Showing it produces a solid-colour picture of the camera option's output size,
// writes it as a PNG into the cache dir and hands it to the delegate.
package org.lasque.tusdk.impl.components;

import android.app.Activity;

import org.lasque.tusdk.core.struct.TuSdkSize;
import org.lasque.tusdk.core.utils.image.BitmapHelper;
import org.lasque.tusdk.impl.components.camera.TuCameraOption;
import org.lasque.tusdk.modules.components.TuImageResultOption;
import org.lasque.tusdk.modules.components.TuSdkComponent;

import java.io.IOException;

public class TuAvatarComponent extends TuSdkComponent {

    public static class TuAvatarComponentOption {
        private final TuCameraOption cameraOption = new TuCameraOption();
        private final TuImageResultOption editTurnAndCutOption = new TuImageResultOption();
        private final TuAlbumComponent.AlbumListOption albumListOption = new TuAlbumComponent.AlbumListOption();

        public TuCameraOption cameraOption() {
            return cameraOption;
        }

        public TuImageResultOption editTurnAndCutOption() {
            return editTurnAndCutOption;
        }

        public TuAlbumComponent.AlbumListOption albumListOption() {
            return albumListOption;
        }
    }

    private final TuAvatarComponentOption option = new TuAvatarComponentOption();

    public TuAvatarComponent(Activity activity, TuSdkComponentDelegate delegate) {
        super(activity, delegate);
    }

    public TuAvatarComponentOption componentOption() {
        return option;
    }

    @Override
    public void showComponent() {
        TuSdkSize size = option.cameraOption().getOutputSize();
        try {
            notifyFinished(BitmapHelper.saveToCache(activity(),
                    BitmapHelper.solidBitmap(size.width, size.height, BitmapHelper.PICTURE_COLOR), "avatar"), null);
        } catch (IOException e) {
            notifyFinished(null, new Error(e.getMessage(), e));
        }
    }
}
