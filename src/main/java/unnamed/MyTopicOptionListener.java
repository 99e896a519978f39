/*
 * Each instance is built for one topic and the option dialog opened for it. Each of the three
 * callbacks dismisses that dialog first and then asks the fragment to send the matching request
 * with the topic's id, so the request is sent after the dialog is closed.
 */
package unnamed;

import com.melverio.android.rourou.biz.type.response.QueryMyTopicResponse;
import com.melverio.android.rourou.ui.view.topic.MyTopicFragment;

/**
 * MyTopicFragment's options for one followed topic: pin it, unpin it or stop following it; the dialog closes.
 */
public class MyTopicOptionListener implements MyTopicFragment.MyTopicOptionDialog.MyTopicOptionDialogListener {

    private final MyTopicFragment fragment;
    private final QueryMyTopicResponse.Topic topic;
    /**
     * This is the dialog the listener was created with, and it is the one each callback closes.
     */
    private final MyTopicFragment.MyTopicOptionDialog dialog;

    public MyTopicOptionListener(MyTopicFragment fragment, QueryMyTopicResponse.Topic topic,
            MyTopicFragment.MyTopicOptionDialog dialog) {
        this.fragment = fragment;
        this.topic = topic;
        this.dialog = dialog;
    }

    @Override
    public void onTopClick() {
        dialog.dismiss();
        MyTopicFragment.sendTopTopic(fragment, topic.getId());
    }

    @Override
    public void onCancelTopClick() {
        dialog.dismiss();
        MyTopicFragment.sendCancelTopTopic(fragment, topic.getId());
    }

    @Override
    public void onCancelFollowClick() {
        dialog.dismiss();
        MyTopicFragment.sendCancelFollowTopic(fragment, topic.getId());
    }
}
