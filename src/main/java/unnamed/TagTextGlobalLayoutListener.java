package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;

import com.melverio.android.rourou.ui.view.discovery.RecommendDiscussionFragment;

/**
 * RecommendDiscussionFragment: once the typed comment is laid out, its reference view shows only for text of 6 or
 * more characters; then it removes itself, so the listeners of earlier keystrokes don't undo it.
 */
public class TagTextGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private final RecommendDiscussionFragment fragment;
    private final String text;

    public TagTextGlobalLayoutListener(RecommendDiscussionFragment fragment, String text) {
        this.fragment = fragment;
        this.text = text;
    }

    @Override
    public void onGlobalLayout() {
        fragment.getTextTagInputField().textTag.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        fragment.getTextTagInputField().reference.setVisibility(
                TextUtils.isEmpty(text) || text.length() < 6 ? View.GONE : View.VISIBLE);
    }
}
