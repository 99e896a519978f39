package unnamed;

import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.melverio.android.rourou.ui.view.topic.DiscussionActivity;
import com.melverio.android.rourou.ui.widget.TextTagInputField;

/**
 * DiscussionActivity: once the typed comment is laid out, keeps its bubble on the picture (from the long press's
 * place, moved left as far as the text needs), then removes itself.
 */
public class DiscussionTextLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private final DiscussionActivity activity;

    public DiscussionTextLayoutListener(DiscussionActivity activity, String text) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        TextTagInputField input = DiscussionActivity.getTextTagInput(activity);
        input.textTag.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) input.reference.getLayoutParams();
        int offset = DiscussionActivity.getLeftOffset(activity);
        int left = Math.min(DiscussionActivity.getTagLeft(activity),
                (int) DiscussionActivity.getRightBound(activity) - offset - input.textTag.getWidth());
        left = Math.max(left, (int) DiscussionActivity.getLeftBound(activity) - offset);
        if (left != params.leftMargin) {
            params.leftMargin = left;
            input.reference.setLayoutParams(params);
        }
    }
}
