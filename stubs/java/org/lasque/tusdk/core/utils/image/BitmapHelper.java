// Stand-in for TuSDK (not served by any registry): makes the pictures the stand-in components hand
// back, and writes them as PNG files into the context's cache dir.
package org.lasque.tusdk.core.utils.image;

import android.content.Context;
import android.graphics.Bitmap;

import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.core.utils.sqllite.ImageSqlInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class BitmapHelper {
    /** Colour of the pictures the stand-in camera and album produce. */
    public static final int PICTURE_COLOR = 0xFF5B9BD5;

    public static Bitmap solidBitmap(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    /**
     * Writes bitmap as a PNG into cacheDir/tusdk and returns a result holding both the bitmap and
     * the file.
     */
    public static TuSdkResult saveToCache(Context context, Bitmap bitmap, String prefix) throws IOException {
        File dir = new File(context.getCacheDir(), "tusdk");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File file = new File(dir, prefix + "_" + System.currentTimeMillis() + "_" + System.nanoTime() % 1000000 + ".png");
        OutputStream out = new FileOutputStream(file);
        try {
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                throw new IOException("cannot encode " + file);
            }
        } finally {
            out.close();
        }
        TuSdkResult result = new TuSdkResult();
        result.image = bitmap;
        result.imageFile = file;
        result.imageSqlInfo = ImageSqlInfo.of(file, bitmap.getWidth(), bitmap.getHeight());
        return result;
    }
}
