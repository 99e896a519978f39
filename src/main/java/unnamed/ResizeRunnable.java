package unnamed;

import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.melverio.android.rourou.ui.widget.TagImageViewLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs on TagImageViewLayout's background thread after a resize: builds one layout param per tag
 * from the box the tag already carries (left, top, width and height), stores them in the
 * layout's list, then asks the UI handler to place the tag views.
 */
public class ResizeRunnable implements Runnable {

    private final TagImageViewLayout layout;

    public ResizeRunnable(TagImageViewLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        List<TagImageViewLayout.Tag> tags = layout.getTags();
        List<RelativeLayout.LayoutParams> built = new ArrayList<RelativeLayout.LayoutParams>();
        if (tags != null) {
            for (TagImageViewLayout.Tag tag : new ArrayList<TagImageViewLayout.Tag>(tags)) {
                // A tag without a measured box wraps its content at its top-left corner.
                int width = tag.getWidth() > 0 ? tag.getWidth() : ViewGroup.LayoutParams.WRAP_CONTENT;
                int height = tag.getHeight() > 0 ? tag.getHeight() : ViewGroup.LayoutParams.WRAP_CONTENT;
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
                params.leftMargin = tag.getLeft();
                params.topMargin = tag.getTop();
                built.add(params);
            }
        }

        List<RelativeLayout.LayoutParams> paramsList = TagImageViewLayout.getLayoutParamsList(layout);
        synchronized (paramsList) {
            paramsList.clear();
            paramsList.addAll(built);
        }
        TagImageViewLayout.getUiHandler(layout).sendEmptyMessage(TagImageViewLayout.UPDATE_UI);
    }
}
