/*
 * Converts a network failure of the newest-discussion query into a TopicBiz fore event on the
 * default EventBus, holding the Volley error, the endpoint and the original request.
 */
package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.melverio.android.rourou.biz.TopicBiz;
import com.melverio.android.rourou.biz.type.request.QueryNewestDiscussionRequest;
import com.melverio.android.rourou.util.EventUtils;

import de.greenrobot.event.EventBus;

/**
 * TopicBiz.queryNewestDiscussion failed on the network: the screen gets a fore event carrying the error.
 */
public class QueryNewestDiscussionErrorListener implements Response.ErrorListener {

    private final TopicBiz biz;
    /**
     * Stored at construction and passed unchanged to EventUtils, so the event refers to the exact
     * request that failed.
     */
    private final QueryNewestDiscussionRequest request;

    public QueryNewestDiscussionErrorListener(TopicBiz biz, QueryNewestDiscussionRequest request) {
        this.biz = biz;
        this.request = request;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Context comes from the static TopicBiz.getContext(); the endpoint string matches
        // QueryNewestDiscussionSuccessListener's and must stay in step with it.
        EventBus.getDefault().post(EventUtils.genNetErrorForeEvent(TopicBiz.getContext(), TopicBiz.class,
                TopicBiz.QueryNewestDiscussionForeEvent.class, error, "https://203.0.113.10/poster/getHotPoster", request));
    }
}
