/*
 * Turns a failed discussion-list request into a fore event on the default EventBus, carrying the
 * Volley error, the endpoint and the request given at construction.
 */
package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.melverio.android.rourou.biz.TopicBiz;
import com.melverio.android.rourou.biz.type.request.QueryDiscussionRequest;
import com.melverio.android.rourou.util.EventUtils;

import de.greenrobot.event.EventBus;

/**
 * TopicBiz.queryDiscussion failed on the network: the screen gets a fore event carrying the error.
 */
public class QueryDiscussionErrorListener implements Response.ErrorListener {

    private final TopicBiz biz;
    /**
     * Kept only to travel with the error, so the posted event refers to the exact request that
     * failed.
     */
    private final QueryDiscussionRequest request;

    public QueryDiscussionErrorListener(TopicBiz biz, QueryDiscussionRequest request) {
        this.biz = biz;
        this.request = request;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The endpoint string is the same one QueryDiscussionSuccessListener sends; change both
        // together or the two events disagree.
        EventBus.getDefault().post(EventUtils.genNetErrorForeEvent(TopicBiz.getContext(), TopicBiz.class,
                TopicBiz.QueryDiscussionForeEvent.class, error, "https://203.0.113.10/note/ListContentAndCommentBySubject", request));
    }
}
