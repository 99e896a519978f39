/*
 * Makes the backspace of ArticleReplyActivity's emoji panel work on the reply field by sending it
 * a synthetic delete key event.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

import github.ankushsachdeva.emojicon.EmojiconsPopup;

import com.melverio.android.rourou.ui.view.ArticleReplyActivity;

/**
 * ArticleReplyActivity's emoji panel: its backspace deletes one character before the cursor.
 */
public class EmojiconBackspaceListenerSecond implements EmojiconsPopup.OnEmojiconBackspaceClickedListener {

    private final ArticleReplyActivity activity;

    public EmojiconBackspaceListenerSecond(ArticleReplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEmojiconBackspaceClicked(View v) {
        // Times, repeat count, meta state, device id and scan code are all 0; FLAG_SOFT_KEYBOARD
        // and FLAG_KEEP_TOUCH_MODE make it look like a soft-keyboard press that does not take the
        // window out of touch mode.
        KeyEvent event = new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0,
                KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
        ArticleReplyActivity.getEditText(activity).dispatchKeyEvent(event);
    }
}
