package unnamed;

import android.graphics.Bitmap;

import com.melverio.android.rourou.ui.view.tag.TaskPostPictureActivity;
import com.melverio.android.rourou.ui.view.task.NewPostActivity;
import com.melverio.android.rourou.util.BaseImageOperator;
import com.melverio.android.rourou.util.ImageUtils;

/**
 * NewPostActivity's camera choice: the picture, compressed to 500 KB, goes on to the picture post
 * of the task, under the task's tags.
 */
public class CameraResultListener implements BaseImageOperator.OnPictureOperateListener {

    private final NewPostActivity activity;

    private final String tags;

    public CameraResultListener(NewPostActivity activity, String tags) {
        this.activity = activity;
        this.tags = tags;
    }

    @Override
    public void onOperateComplete(Bitmap bitmap) {
        TaskPostPictureActivity.actionStart(activity, ImageUtils.compress(bitmap, 512000), tags,
                NewPostActivity.getTaskNameLabelId(activity), NewPostActivity.getTaskId(activity));
    }
}
