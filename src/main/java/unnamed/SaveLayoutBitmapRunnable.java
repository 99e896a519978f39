package unnamed;

import android.graphics.Bitmap;

import com.melverio.android.rourou.ui.view.login.RecommendGroupsActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * RecommendGroupsActivity's header capture, off the main thread: writes the copy of the header
 * to a PNG in the cache folder, then frees the copy (the drawing cache stays the view's).
 */
public class SaveLayoutBitmapRunnable implements Runnable {

    public static final String FILE_NAME = "recommend_groups_header.png";

    private final RecommendGroupsActivity activity;
    private final Bitmap headerBitmap;
    private final Bitmap cacheBitmap;

    public SaveLayoutBitmapRunnable(RecommendGroupsActivity activity, Bitmap headerBitmap, Bitmap cacheBitmap) {
        this.activity = activity;
        this.headerBitmap = headerBitmap;
        this.cacheBitmap = cacheBitmap;
    }

    @Override
    public void run() {
        File file = new File(RecommendGroupsActivity.getAppContext(activity).getCacheDir(), FILE_NAME);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            headerBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            file.delete();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
            if (headerBitmap != cacheBitmap) {
                headerBitmap.recycle();
            }
        }
    }
}
