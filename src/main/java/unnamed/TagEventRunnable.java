/*
 * Applies a TagDiscussionForeEvent to NewestDiscussionFragment. The loading dialog always closes.
 * On success the fragment's discussions are replaced, and the tag input is reset and closed
 * through textTagInputFieldBackClick. On failure the fragment's toast is filled with an error
 * message and shown.
 */
package unnamed;

import com.melverio.android.rourou.biz.BizErrorInfo;
import com.melverio.android.rourou.biz.TopicBiz;
import com.melverio.android.rourou.net.NetErrorInfo;
import com.melverio.android.rourou.ui.view.discovery.NewestDiscussionFragment;

/**
 * NewestDiscussionFragment: the comment's answer. On success the list shows the new bubble and the input
 * closes; otherwise the error shows and the typed comment is kept.
 */
public class TagEventRunnable implements Runnable {

    private final NewestDiscussionFragment fragment;
    private final TopicBiz.TagDiscussionForeEvent event;

    public TagEventRunnable(NewestDiscussionFragment fragment, TopicBiz.TagDiscussionForeEvent event) {
        this.fragment = fragment;
        this.event = event;
    }

    @Override
    public void run() {
        // Dismissed ahead of the branch, so success and failure both close it.
        NewestDiscussionFragment.getLoadingDialog(fragment).dismiss();
        if (event.isSuccess()) {
            fragment.setDiscussions(event.getDiscussions());
            fragment.getTextTagInputField().reset();
            fragment.textTagInputFieldBackClick();
        } else {
            NetErrorInfo netError = event.getNetError();
            BizErrorInfo bizError = event.getBizError();
            // Uses the network error's message first, then the business error's; with neither set,
            // the toast still shows, with empty text.
            NewestDiscussionFragment.getToast(fragment).setText(netError != null ? netError.getMessage()
                    : bizError != null ? bizError.getMessage() : "");
            NewestDiscussionFragment.getToast(fragment).show();
        }
    }
}
