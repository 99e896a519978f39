/*
 * Applies a TagDiscussionForeEvent to OtherUserActivity. The loading dialog closes first in every
 * case. A successful event stores its discussions on the activity, hands them to the adapter, then
 * resets and hides the tag input. A failed one toasts the network error, or else the business
 * error.
 */
package unnamed;

import android.view.View;

import com.melverio.android.rourou.biz.BizErrorInfo;
import com.melverio.android.rourou.biz.TopicBiz;
import com.melverio.android.rourou.net.NetErrorInfo;
import com.melverio.android.rourou.ui.view.user.OtherUserActivity;

/**
 * OtherUserActivity: the tag's answer. On success the list shows the new bubble and the input closes; otherwise
 * the error is shown and the typed tag kept.
 */
public class TagDiscussionEventRunnable2 implements Runnable {

    private final OtherUserActivity activity;
    private final TopicBiz.TagDiscussionForeEvent event;

    public TagDiscussionEventRunnable2(OtherUserActivity activity, TopicBiz.TagDiscussionForeEvent event) {
        this.activity = activity;
        this.event = event;
    }

    @Override
    public void run() {
        // Dismissed before the branch, so the dialog closes whether the event succeeded or failed.
        activity.getLoadingDialog().dismiss();
        if (event.isSuccess()) {
            OtherUserActivity.setDiscussions(activity, event.getDiscussions());
            // The adapter gets the same list just stored on the activity, together with the
            // event's discussion index.
            OtherUserActivity.getAdapter(activity).setDiscussions(event.getDiscussions(), false,
                    event.getDiscussionIndex(), OtherUserActivity.TAG);
            OtherUserActivity.getTagInputField(activity).reset();
            OtherUserActivity.getTagInputField(activity).setVisibility(View.GONE);
        } else {
            NetErrorInfo netError = event.getNetError();
            BizErrorInfo bizError = event.getBizError();
            // A network error wins over a business error; with neither set, no toast shows.
            if (netError != null) {
                activity.getToast().setText(netError.getMessage());
                activity.getToast().show();
            } else if (bizError != null) {
                activity.getToast().setText(bizError.getMessage());
                activity.getToast().show();
            }
        }
    }
}
