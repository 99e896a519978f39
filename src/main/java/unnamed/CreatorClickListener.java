/*
 * Opens the user page of a topic's creator from TopicInfoActivity, reading the user id from the
 * topic info data given at construction.
 */
package unnamed;

import android.view.View;

import com.melverio.android.rourou.biz.type.response.QueryTopicInfoResponse;
import com.melverio.android.rourou.ui.view.topic.TopicInfoActivity;
import com.melverio.android.rourou.util.GoUtils;

/**
 * TopicInfoActivity: tapping the creator's name opens the creator's page.
 */
public class CreatorClickListener implements View.OnClickListener {

    private final TopicInfoActivity activity;
    /**
     * Captured once, so the click goes to whichever creator this data held when the listener was
     * made.
     */
    private final QueryTopicInfoResponse.Data data;

    public CreatorClickListener(TopicInfoActivity activity, QueryTopicInfoResponse.Data data) {
        this.activity = activity;
        this.data = data;
    }

    @Override
    public void onClick(View v) {
        GoUtils.toUser(activity, data.getUserId());
    }
}
