/*
 * Inserts an emoji tapped in the grid into SingleChatActivity's message input at the cursor.
 */
package unnamed;

import android.widget.EditText;

import com.melverio.android.rourou.ui.view.chat.controller.SingleChatActivity;

import github.ankushsachdeva.emojicon.EmojiconGridView;
import github.ankushsachdeva.emojicon.emoji.Emojicon;

/**
 * An emoji picked goes in at the cursor.
 */
public class EmojiClickListener implements EmojiconGridView.OnEmojiconClickedListener {

    private final SingleChatActivity activity;

    public EmojiClickListener(SingleChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEmojiconClicked(Emojicon emojicon) {
        EditText input = SingleChatActivity.getMessageInput(activity);
        // getSelectionStart returns -1 when the field has no cursor, and Math.max turns that into
        // 0; a start of -1 therefore inserts at index 0, and a start of 4 inserts at index 4.
        input.getText().insert(Math.max(0, input.getSelectionStart()), emojicon.getEmoji());
    }
}
