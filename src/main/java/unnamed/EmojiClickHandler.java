/*
 * Puts an emoji tapped in the grid into SingleChatActivity's message input.
 */
package unnamed;

import com.melverio.android.rourou.ui.view.chat.controller.SingleChatActivity;

import github.ankushsachdeva.emojicon.EmojiconGridView;
import github.ankushsachdeva.emojicon.emoji.Emojicon;

/**
 * An emoji picked goes at the end of the text.
 */
public class EmojiClickHandler implements EmojiconGridView.OnEmojiconClickedListener {

    private final SingleChatActivity activity;

    public EmojiClickHandler(SingleChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEmojiconClicked(Emojicon emojicon) {
        // append ignores the cursor, so the emoji always lands after the existing text even when
        // the cursor sits earlier in it.
        SingleChatActivity.getMessageInput(activity).append(emojicon.getEmoji());
    }
}
