/*
 * Applies a tag comment's result to DiscussionActivity, closing the loading dialog first in every
 * case. A successful event replaces the stored discussions, refreshes the adapter, and swaps the
 * text input back for the floating button. A failed event shows the network error message if there
 * is one, otherwise the business error message, and leaves the input as typed.
 */
package unnamed;

import android.view.View;

import com.melverio.android.rourou.biz.BizErrorInfo;
import com.melverio.android.rourou.biz.TopicBiz;
import com.melverio.android.rourou.net.NetErrorInfo;
import com.melverio.android.rourou.ui.view.topic.DiscussionActivity;

/**
 * DiscussionActivity: the tag's answer. On success the list shows the new bubble and the input closes; otherwise
 * the error is shown and the typed comment kept.
 */
public class TagDiscussionEventRunnable implements Runnable {

    private final DiscussionActivity activity;
    private final TopicBiz.TagDiscussionForeEvent event;

    public TagDiscussionEventRunnable(DiscussionActivity activity, TopicBiz.TagDiscussionForeEvent event) {
        this.activity = activity;
        this.event = event;
    }

    @Override
    public void run() {
        activity.getLoadingDialog().dismiss();
        if (event.isSuccess()) {
            // The activity's copy and the adapter are both set from the same event list so they
            // stay in step; the event's discussion index and the TAG marker are passed through to
            // the adapter.
            DiscussionActivity.setDiscussions(activity, event.getDiscussions());
            DiscussionActivity.getDiscussionAdapter(activity).setDiscussions(event.getDiscussions(), false,
                    event.getDiscussionIndex(), DiscussionActivity.TAG);
            // The input is reset before it is hidden, so it opens empty next time, and the
            // floating button takes its place.
            DiscussionActivity.getTextTagInput(activity).reset();
            DiscussionActivity.getTextTagInput(activity).setVisibility(View.GONE);
            DiscussionActivity.getFloatingButton(activity).setVisibility(View.VISIBLE);
        } else {
            NetErrorInfo netError = event.getNetError();
            BizErrorInfo bizError = event.getBizError();
            // A network error takes precedence over a business error; if neither is set, no
            // message appears, though the dialog is already closed.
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
