package unnamed;

import android.widget.PopupWindow;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.ui.view.chat.controller.SingleChatActivity;

/**
 * When the emoji panel closes, by any way, the button shows the face icon again.
 */
public class EmojiDismissListener implements PopupWindow.OnDismissListener {

    private final SingleChatActivity activity;

    public EmojiDismissListener(SingleChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        SingleChatActivity.applyEmojiImage(activity, SingleChatActivity.getEmojiButton(activity),
                R.drawable.chat_input_menu_face_selected);
    }
}
