package unnamed;

import android.view.ViewTreeObserver;

import com.melverio.android.rourou.RootApp;
import com.melverio.android.rourou.ui.view.user.OtherUserActivity;
import com.melverio.android.rourou.ui.widget.TextTag;
import com.melverio.android.rourou.util.SysUtils;

/**
 * OtherUserActivity's tag being typed: once laid out with the new text, the tag turns to the left of its
 * avatar when it would run past the screen's right edge.
 */
public class TextTagLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private final OtherUserActivity activity;
    private final String text;

    public TextTagLayoutListener(OtherUserActivity activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public void onGlobalLayout() {
        TextTag tag = OtherUserActivity.getTagInputField(activity).textTag;
        tag.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        if (text == null || text.isEmpty()) {
            return;
        }
        float left = OtherUserActivity.getTagInputField(activity).reference.getX();
        tag.setReverse(left + tag.getWidth() > SysUtils.getScreenWidth(RootApp.getContext()));
    }
}
