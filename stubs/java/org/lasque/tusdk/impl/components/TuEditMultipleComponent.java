// Stand-in for TuSDK (not served by any registry): the multi-function editor. Showing it takes the
// given picture (or decodes the temp file), writes the edited copy as a PNG into the cache dir and
// hands it to the delegate. The stand-in applies no effects.
package org.lasque.tusdk.impl.components;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.core.utils.image.BitmapHelper;
import org.lasque.tusdk.core.utils.sqllite.ImageSqlInfo;
import org.lasque.tusdk.impl.components.edit.TuEditMultipleOption;
import org.lasque.tusdk.modules.components.TuSdkComponent;

import java.io.File;
import java.io.IOException;

public class TuEditMultipleComponent extends TuSdkComponent {

    public static class TuEditMultipleComponentOption {
        private final TuEditMultipleOption editMultipleOption = new TuEditMultipleOption();

        public TuEditMultipleOption editMultipleOption() {
            return editMultipleOption;
        }
    }

    private final TuEditMultipleComponentOption option = new TuEditMultipleComponentOption();
    private Bitmap image;
    private ImageSqlInfo imageSqlInfo;
    private File tempFilePath;

    public TuEditMultipleComponent(Activity activity, TuSdkComponentDelegate delegate) {
        super(activity, delegate);
    }

    public TuEditMultipleComponentOption componentOption() {
        return option;
    }

    public TuEditMultipleComponent setImage(Bitmap image) {
        this.image = image;
        return this;
    }

    public TuEditMultipleComponent setImageSqlInfo(ImageSqlInfo imageSqlInfo) {
        this.imageSqlInfo = imageSqlInfo;
        return this;
    }

    public TuEditMultipleComponent setTempFilePath(File tempFilePath) {
        this.tempFilePath = tempFilePath;
        return this;
    }

    @Override
    public void showComponent() {
        Bitmap source = image;
        if (source == null && tempFilePath != null && tempFilePath.isFile()) {
            source = BitmapFactory.decodeFile(tempFilePath.getPath());
        }
        if (source == null) {
            notifyFinished(null, new Error("no picture to edit"));
            return;
        }
        // The stub shows no editing screen, unlike TuSDK's editor, where the user works on the
        // picture. It saves an unchanged ARGB_8888 copy, or the source itself when copy gives
        // null.
        Bitmap edited = source.copy(Bitmap.Config.ARGB_8888, false);
        try {
            TuSdkResult result = BitmapHelper.saveToCache(activity(), edited != null ? edited : source, "edit");
            notifyFinished(result, null);
        } catch (IOException e) {
            notifyFinished(null, new Error(e.getMessage(), e));
        }
    }
}
