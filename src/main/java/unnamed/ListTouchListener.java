/*
 * Attached to SingleChatActivity's message list, it hides the soft keyboard and closes the emoji
 * popup at the start of each touch.
 */
package unnamed;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.melverio.android.rourou.ui.view.chat.controller.SingleChatActivity;
import com.melverio.android.rourou.util.ImmUtils;

import github.ankushsachdeva.emojicon.EmojiconsPopup;

/**
 * Touching the messages puts the keyboard and the emoji panel away; the touch still scrolls.
 */
public class ListTouchListener implements View.OnTouchListener {

    private final SingleChatActivity activity;

    public ListTouchListener(SingleChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only the down event acts, so a drag hides things once rather than on every move.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            ImmUtils.hide((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE), activity);
            EmojiconsPopup popup = SingleChatActivity.getEmojiPopup(activity);
            if (popup.isShowing()) {
                popup.dismiss();
            }
        }
        // Returning false leaves the event unconsumed, so the list still scrolls and handles
        // clicks.
        return false;
    }
}
