package unnamed;

import com.melverio.android.rourou.ui.view.group.GroupCreateNewActivity;
import com.melverio.android.rourou.util.FileUtils;
import com.melverio.android.rourou.util.ImageUtils;
import com.melverio.android.rourou.util.LogUtils;

import java.io.FileNotFoundException;

/**
 * GroupCreateNewActivity, off the main thread: reads the icon kept from an earlier visit (the
 * cropped file) back into the bytes the form sends.
 */
public class LoadIconTask implements Runnable {

    private final GroupCreateNewActivity activity;

    public LoadIconTask(GroupCreateNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            GroupCreateNewActivity.setIconBytes(activity, ImageUtils.compress(
                    GroupCreateNewActivity.getAppContext(activity), FileUtils.getCropImageUri(), 100 * 1024));
        } catch (FileNotFoundException e) {
            LogUtils.e(GroupCreateNewActivity.getAppContext(activity), GroupCreateNewActivity.getTagName(),
                    e.getMessage(), e);
        }
    }
}
