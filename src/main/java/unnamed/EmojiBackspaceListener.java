/*
 * Connects the emoji panel's backspace to SingleChatActivity's message input by sending the input
 * a synthetic delete key event.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

import com.melverio.android.rourou.ui.view.chat.controller.SingleChatActivity;

import github.ankushsachdeva.emojicon.EmojiconsPopup;

/**
 * The panel's backspace deletes before the cursor, as the keyboard's would.
 */
public class EmojiBackspaceListener implements EmojiconsPopup.OnEmojiconBackspaceClickedListener {

    private final SingleChatActivity activity;

    public EmojiBackspaceListener(SingleChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEmojiconBackspaceClicked(View v) {
        // Only a key-down for KEYCODE_DEL is sent; the text field itself removes the character
        // before the cursor, just as it would for a hardware or soft keyboard.
        SingleChatActivity.getMessageInput(activity).dispatchKeyEvent(
                new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
    }
}
