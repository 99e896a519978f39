/*
 * Copies a chat message's text to the system clipboard on a long press and confirms this with a
 * short toast. Rows without an item, or whose content is not text, are left to the list's default
 * handling.
 */
package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.alibaba.wukong.im.MessageContent;
import com.melverio.android.rourou.R;
import com.melverio.android.rourou.ui.view.chat.controller.SingleChatActivity;
import com.melverio.android.rourou.ui.view.chat.model.ChatMessageItem;

/**
 * A long press on a text message copies its text.
 */
public class ItemLongClickListener implements AdapterView.OnItemLongClickListener {

    private final SingleChatActivity activity;

    public ItemLongClickListener(SingleChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        ChatMessageItem item = (ChatMessageItem) parent.getItemAtPosition(position);
        // Returning false does not consume the press, so other long-click handling can still run
        // for null rows and non-text messages such as images.
        if (item == null || !(item.getMessage().messageContent() instanceof MessageContent.TextContent)) {
            return false;
        }
        String text = ((MessageContent.TextContent) item.getMessage().messageContent()).text();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip gets no label; only its plain text is kept as the primary clip, replacing what
        // was on the clipboard.
        clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
        Toast.makeText(activity, R.string.chat_copy, Toast.LENGTH_SHORT).show();
        // Returning true marks the long press as handled, so no further long-click handling
        // follows for this row.
        return true;
    }
}
