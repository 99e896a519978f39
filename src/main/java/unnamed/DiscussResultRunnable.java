package unnamed;

import android.app.Activity;

import com.melverio.android.rourou.biz.BizErrorInfo;
import com.melverio.android.rourou.biz.TopicBiz;
import com.melverio.android.rourou.net.NetErrorInfo;
import com.melverio.android.rourou.ui.view.topic.PostTextDiscussionActivity;

/**
 * PostTextDiscussionActivity: the post's answer. On success the board is told to refresh and the screen closes;
 * otherwise the error shows and the post can be sent again.
 */
public class DiscussResultRunnable implements Runnable {

    private final PostTextDiscussionActivity activity;
    private final TopicBiz.DiscussTopicForeEvent event;

    public DiscussResultRunnable(PostTextDiscussionActivity activity, TopicBiz.DiscussTopicForeEvent event) {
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
            PostTextDiscussionActivity.getActionBar(activity).btnRight.setEnabled(true);
        }
    }
}
