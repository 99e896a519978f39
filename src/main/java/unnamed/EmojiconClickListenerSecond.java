/*
 * Puts an emoji tapped in the grid into ArticleReplyActivity's reply field at the cursor rather
 * than at the end.
 */
package unnamed;

import github.ankushsachdeva.emojicon.EmojiconEditText;
import github.ankushsachdeva.emojicon.EmojiconGridView;
import github.ankushsachdeva.emojicon.emoji.Emojicon;

import com.melverio.android.rourou.ui.view.ArticleReplyActivity;

/**
 * ArticleReplyActivity's emoji panel: a tapped emoji is inserted at the cursor.
 */
public class EmojiconClickListenerSecond implements EmojiconGridView.OnEmojiconClickedListener {

    private final ArticleReplyActivity activity;

    public EmojiconClickListenerSecond(ArticleReplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEmojiconClicked(Emojicon emojicon) {
        EmojiconEditText editText = ArticleReplyActivity.getEditText(activity);
        // The Editable is changed in place at the selection start, so with the cursor after "ab"
        // in "abc" the emoji lands between "b" and "c".
        editText.getText().insert(editText.getSelectionStart(), emojicon.getEmoji());
    }
}
