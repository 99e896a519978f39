/*
 * Handles the right side the same way the left-avatar listener handles the left: a tap starts the
 * author's user page through GoUtils with the layout's context. The user id is read from the reply
 * when the tap happens, not when the listener is built.
 */
package unnamed;

import android.view.View;

import com.melverio.android.rourou.biz.data.Reply;
import com.melverio.android.rourou.ui.widget.TagLayout;
import com.melverio.android.rourou.util.GoUtils;

/**
 * TagLayout's tags: tapping a reply's right avatar opens its author's page.
 */
public class ReplyRightClickListener implements View.OnClickListener {

    private final TagLayout.TagLayoutWorkerTask task;
    private final TagLayout layout;
    private final Reply reply;

    public ReplyRightClickListener(TagLayout.TagLayoutWorkerTask task, TagLayout layout, Reply reply) {
        this.task = task;
        this.layout = layout;
        this.reply = reply;
    }

    @Override
    public void onClick(View v) {
        GoUtils.toUser(layout.getContext(), reply.getUserId());
    }
}
