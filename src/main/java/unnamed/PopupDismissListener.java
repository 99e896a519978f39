package unnamed;

import android.widget.PopupWindow;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.ui.view.ArticleReplyActivity;

/**
 * ArticleReplyActivity's emoji panel: whenever it closes, the button shows the face icon again.
 */
public class PopupDismissListener implements PopupWindow.OnDismissListener {

    private final ArticleReplyActivity activity;

    public PopupDismissListener(ArticleReplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        ArticleReplyActivity.callSetIconResource(activity, ArticleReplyActivity.getEmojiButton(activity),
                R.drawable.chat_input_menu_face_selected);
    }
}
