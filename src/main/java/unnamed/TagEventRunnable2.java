/*
 * Applies a TagDiscussionForeEvent to RecommendDiscussionFragment in the same steps as the
 * NewestDiscussionFragment runnable. The dialog is dismissed first. On success the discussions are
 * replaced and the tag input is reset and closed via textTagInputFieldBackClick. On failure an
 * error message is toasted.
 */
package unnamed;

import com.melverio.android.rourou.biz.BizErrorInfo;
import com.melverio.android.rourou.biz.TopicBiz;
import com.melverio.android.rourou.net.NetErrorInfo;
import com.melverio.android.rourou.ui.view.discovery.RecommendDiscussionFragment;

/**
 * RecommendDiscussionFragment: the comment's answer. On success the list shows the new bubble and the input
 * closes; otherwise the error shows and the typed comment is kept.
 */
public class TagEventRunnable2 implements Runnable {

    private final RecommendDiscussionFragment fragment;
    private final TopicBiz.TagDiscussionForeEvent event;

    public TagEventRunnable2(RecommendDiscussionFragment fragment, TopicBiz.TagDiscussionForeEvent event) {
        this.fragment = fragment;
        this.event = event;
    }

    @Override
    public void run() {
        // Closing the dialog before branching keeps it from staying up after a failure.
        RecommendDiscussionFragment.getLoadingDialog(fragment).dismiss();
        if (event.isSuccess()) {
            fragment.setDiscussions(event.getDiscussions());
            fragment.getTextTagInputField().reset();
            fragment.textTagInputFieldBackClick();
        } else {
            NetErrorInfo netError = event.getNetError();
            BizErrorInfo bizError = event.getBizError();
            // Prefers the network error's message, then the business error's; if both are null,
            // the toast is shown with empty text.
            RecommendDiscussionFragment.getToast(fragment).setText(netError != null ? netError.getMessage()
                    : bizError != null ? bizError.getMessage() : "");
            RecommendDiscussionFragment.getToast(fragment).show();
        }
    }
}
