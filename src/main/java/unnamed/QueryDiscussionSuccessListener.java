/*
 * Posts each parsed discussion-list reply as a back event on the default EventBus, built by
 * EventUtils from the response, the originating request and the endpoint.
 */
package unnamed;

import com.android.volley.Response;
import com.melverio.android.rourou.biz.TopicBiz;
import com.melverio.android.rourou.biz.type.request.QueryDiscussionRequest;
import com.melverio.android.rourou.biz.type.response.QueryDiscussionResponse;
import com.melverio.android.rourou.util.EventUtils;

import de.greenrobot.event.EventBus;

/**
 * TopicBiz.queryDiscussion's answer: handed on as a back event for TopicBiz to read.
 */
public class QueryDiscussionSuccessListener implements Response.Listener<QueryDiscussionResponse> {

    private final TopicBiz biz;
    /**
     * Bound at construction; one listener instance serves one request, and the fields are final so
     * it cannot be pointed at another.
     */
    private final QueryDiscussionRequest request;

    public QueryDiscussionSuccessListener(TopicBiz biz, QueryDiscussionRequest request) {
        this.biz = biz;
        this.request = request;
    }

    @Override
    public void onResponse(QueryDiscussionResponse response) {
        // Context is read from the static TopicBiz.getContext(); the endpoint must match the one
        // used in QueryDiscussionErrorListener.
        EventBus.getDefault().post(EventUtils.genBackEvent(TopicBiz.getContext(), TopicBiz.QueryDiscussionBackEvent.class,
                "https://203.0.113.10/note/ListContentAndCommentBySubject", request, response));
    }
}
