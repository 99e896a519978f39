/*
 * Adds an emoji tapped in the grid to ArticleReplyActivity's reply field.
 */
package unnamed;

import github.ankushsachdeva.emojicon.EmojiconGridView;
import github.ankushsachdeva.emojicon.emoji.Emojicon;

import com.melverio.android.rourou.ui.view.ArticleReplyActivity;

/**
 * ArticleReplyActivity's emoji panel: a tapped emoji is appended to the reply.
 */
public class EmojiconClickListener implements EmojiconGridView.OnEmojiconClickedListener {

    private final ArticleReplyActivity activity;

    public EmojiconClickListener(ArticleReplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEmojiconClicked(Emojicon emojicon) {
        // append always adds after the last character, wherever the cursor is;
        // EmojiconClickListenerSecond is the variant that inserts at the cursor.
        ArticleReplyActivity.getEditText(activity).append(emojicon.getEmoji());
    }
}
