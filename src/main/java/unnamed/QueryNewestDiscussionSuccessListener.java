/*
 * Hands each parsed newest-discussion reply to TopicBiz by posting a back event on the default
 * EventBus, pairing the response with its request and endpoint.
 */
package unnamed;

import com.android.volley.Response;
import com.melverio.android.rourou.biz.TopicBiz;
import com.melverio.android.rourou.biz.type.request.QueryNewestDiscussionRequest;
import com.melverio.android.rourou.biz.type.response.QueryNewestDiscussionResponse;
import com.melverio.android.rourou.util.EventUtils;

import de.greenrobot.event.EventBus;

/**
 * TopicBiz.queryNewestDiscussion's answer: handed on as a back event for TopicBiz to read.
 */
public class QueryNewestDiscussionSuccessListener implements Response.Listener<QueryNewestDiscussionResponse> {

    private final TopicBiz biz;
    /**
     * Bound at construction and final, so one listener instance serves one request; the back event
     * carries it next to the reply.
     */
    private final QueryNewestDiscussionRequest request;

    public QueryNewestDiscussionSuccessListener(TopicBiz biz, QueryNewestDiscussionRequest request) {
        this.biz = biz;
        this.request = request;
    }

    @Override
    public void onResponse(QueryNewestDiscussionResponse response) {
        // Volley hands a request's outcome to this listener or to
        // QueryNewestDiscussionErrorListener; keep the two endpoint strings the same so both
        // events name the same call.
        EventBus.getDefault().post(EventUtils.genBackEvent(TopicBiz.getContext(), TopicBiz.QueryNewestDiscussionBackEvent.class,
                "https://203.0.113.10/poster/getHotPoster", request, response));
    }
}
