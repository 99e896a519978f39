package unnamed;

import android.graphics.Bitmap;
import android.net.Uri;

import com.melverio.android.rourou.ui.view.group.GroupCreateNewActivity;
import com.melverio.android.rourou.util.FileUtils;
import com.melverio.android.rourou.util.LogUtils;
import com.melverio.android.rourou.util.PreferenceUtils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * GroupCreateNewActivity, off the main thread: keeps the chosen icon as the draft's icon (written to
 * the crop file, its path saved under group_icon) so the next visit shows it again.
 */
public class CompressIconTask implements Runnable {

    private final GroupCreateNewActivity activity;

    public CompressIconTask(GroupCreateNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Bitmap bitmap = GroupCreateNewActivity.getIconBitmap(activity);
        if (bitmap == null) {
            return;
        }
        Uri uri = FileUtils.getCropImageUri();
        try (OutputStream out = new FileOutputStream(uri.getPath())) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            PreferenceUtils.setString(GroupCreateNewActivity.getAppContext(activity), "group_icon", uri.getPath(), false);
        } catch (IOException e) {
            LogUtils.e(GroupCreateNewActivity.getAppContext(activity), GroupCreateNewActivity.getTagName(),
                    e.getMessage(), e);
        }
    }
}
