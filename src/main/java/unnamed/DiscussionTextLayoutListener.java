package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;

import com.melverio.android.rourou.ui.view.topic.DiscussionActivity;

/**
 * DiscussionActivity: once the typed comment is laid out, its reference view shows only for text of 6 or more
 * characters.
 */
public class DiscussionTextLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private final DiscussionActivity activity;
    private final String text;

    public DiscussionTextLayoutListener(DiscussionActivity activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public void onGlobalLayout() {
        View reference = DiscussionActivity.getTextTagInput(activity).reference;
        reference.setVisibility(TextUtils.isEmpty(text) || text.length() < 6 ? View.GONE : View.VISIBLE);
    }
}
