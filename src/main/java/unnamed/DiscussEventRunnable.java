package unnamed;

import android.app.Activity;

import com.melverio.android.rourou.biz.BizErrorInfo;
import com.melverio.android.rourou.biz.TopicBiz;
import com.melverio.android.rourou.net.NetErrorInfo;
import com.melverio.android.rourou.ui.view.topic.PostPictureDiscussionActivity;

/**
 * PostPictureDiscussionActivity: the post's answer. On success the board is told to refresh and the screen closes;
 * otherwise the error shows and the post can be sent again.
 */
public class DiscussEventRunnable implements Runnable {

    private final PostPictureDiscussionActivity activity;
    private final TopicBiz.DiscussTopicForeEvent event;

    public DiscussEventRunnable(PostPictureDiscussionActivity activity, TopicBiz.DiscussTopicForeEvent event) {
        this.activity = activity;
        this.event = event;
    }

    @Override
    public void run() {
        activity.getLoadingDialog().dismiss();
        if (event.isSuccess()) {
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        } else {
            NetErrorInfo netError = event.getNetError();
            BizErrorInfo bizError = event.getBizError();
            activity.getToast().setText(netError != null ? netError.getMessage()
                    : bizError != null ? bizError.getMessage() : "");
            activity.getToast().show();
            PostPictureDiscussionActivity.getPostButton(activity).setEnabled(true);
        }
    }
}
