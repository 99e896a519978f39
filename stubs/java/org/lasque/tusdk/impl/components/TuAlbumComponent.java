// Stand-in for TuSDK (not served by any registry): the album picker. Showing it picks one picture
// (a solid-colour PNG written to the cache dir) and hands it to the delegate.
package org.lasque.tusdk.impl.components;

import android.app.Activity;

import org.lasque.tusdk.core.struct.TuSdkSize;
import org.lasque.tusdk.core.utils.image.BitmapHelper;
import org.lasque.tusdk.modules.components.TuSdkComponent;

import java.io.IOException;

public class TuAlbumComponent extends TuSdkComponent {
    private static final TuSdkSize PICTURE_SIZE = new TuSdkSize(64, 64);

    public static class AlbumListOption {
        private boolean disableAutoSkipToPhotoList;

        public void setDisableAutoSkipToPhotoList(boolean disableAutoSkipToPhotoList) {
            this.disableAutoSkipToPhotoList = disableAutoSkipToPhotoList;
        }
    }

    public static class TuAlbumComponentOption {
        private final AlbumListOption albumListOption = new AlbumListOption();

        public AlbumListOption albumListOption() {
            return albumListOption;
        }
    }

    private final TuAlbumComponentOption option = new TuAlbumComponentOption();

    public TuAlbumComponent(Activity activity, TuSdkComponentDelegate delegate) {
        super(activity, delegate);
    }

    public TuAlbumComponentOption componentOption() {
        return option;
    }

    @Override
    public void showComponent() {
        try {
            // The stub opens no album screen, unlike TuSDK, whose album lets the user choose a
            // photo: it always hands back a new 64 by 64 picture filled with PICTURE_COLOR.
            notifyFinished(BitmapHelper.saveToCache(activity(), BitmapHelper.solidBitmap(
                    PICTURE_SIZE.width, PICTURE_SIZE.height, BitmapHelper.PICTURE_COLOR), "album"), null);
        } catch (IOException e) {
            notifyFinished(null, new Error(e.getMessage(), e));
        }
    }
}
