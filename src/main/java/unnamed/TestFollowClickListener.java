/*
 * Click handler for one recommended topic's follow button, bound to that topic when the row is set
 * up.
 */
package unnamed;

import android.view.View;

import com.melverio.android.rourou.biz.type.response.QueryMyTopicResponse;
import com.melverio.android.rourou.ui.adapter.TestRecommendAdapter;

/**
 * A recommended topic's follow button: hands the row's topic to the adapter's listener
 * (TestRecommendActivity follows it).
 */
public class TestFollowClickListener implements View.OnClickListener {

    private final TestRecommendAdapter adapter;
    private final QueryMyTopicResponse.Topic topic;

    public TestFollowClickListener(TestRecommendAdapter adapter, QueryMyTopicResponse.Topic topic) {
        this.adapter = adapter;
        this.topic = topic;
    }

    @Override
    public void onClick(View v) {
        // The listener is looked up at click time, so one set after binding still receives the
        // tap; with none set, the tap does nothing.
        TestRecommendAdapter.TestRecommendAdapterListener listener = TestRecommendAdapter.getListener(adapter);
        if (listener != null) {
            listener.onFollowClick(topic);
        }
    }
}
