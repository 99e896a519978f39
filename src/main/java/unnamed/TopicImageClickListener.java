/*
 * Opens the topic behind a hot-topic picture through TopicUtils.in, using the adapter's context. A
 * topic type that TopicUtils can't handle shows up as a toast instead of a crash.
 */
package unnamed;

import android.view.View;

import com.melverio.android.rourou.biz.type.response.QueryMyTopicResponse;
import com.melverio.android.rourou.exception.UnsupportedTopicTypeException;
import com.melverio.android.rourou.ui.adapter.TopHotTopicAdapter;
import com.melverio.android.rourou.util.TopicUtils;

/**
 * TopHotTopicAdapter: tapping a hot topic's picture opens the topic, or says this version can't open its type.
 */
public class TopicImageClickListener implements View.OnClickListener {

    private final TopHotTopicAdapter adapter;
    private final QueryMyTopicResponse.Topic topic;

    public TopicImageClickListener(TopHotTopicAdapter adapter, QueryMyTopicResponse.Topic topic) {
        this.adapter = adapter;
        this.topic = topic;
    }

    @Override
    public void onClick(View v) {
        try {
            TopicUtils.in(TopHotTopicAdapter.getContext(adapter), topic);
        } catch (UnsupportedTopicTypeException e) {
            TopHotTopicAdapter.getToast(adapter).setText(e.getMessage());
            TopHotTopicAdapter.getToast(adapter).show();
        }
    }
}
