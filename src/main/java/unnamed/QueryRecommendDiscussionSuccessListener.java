/*
 * Posts each parsed recommended-discussion reply as a TopicBiz back event on the default EventBus,
 * pairing the response with the request and endpoint that produced it.
 */
package unnamed;

import com.android.volley.Response;
import com.melverio.android.rourou.biz.TopicBiz;
import com.melverio.android.rourou.biz.type.request.QueryRecommendDiscussionRequest;
import com.melverio.android.rourou.biz.type.response.QueryRecommendDiscussionResponse;
import com.melverio.android.rourou.util.EventUtils;

import de.greenrobot.event.EventBus;

/**
 * TopicBiz.queryRecommendDiscussion's answer: handed on as a back event for TopicBiz to read.
 */
public class QueryRecommendDiscussionSuccessListener implements Response.Listener<QueryRecommendDiscussionResponse> {

    private final TopicBiz biz;
    /**
     * Bound at construction and final, so each listener instance reports on exactly one request.
     */
    private final QueryRecommendDiscussionRequest request;

    public QueryRecommendDiscussionSuccessListener(TopicBiz biz, QueryRecommendDiscussionRequest request) {
        this.biz = biz;
        this.request = request;
    }

    @Override
    public void onResponse(QueryRecommendDiscussionResponse response) {
        // Volley delivers a request's outcome to this listener or to
        // QueryRecommendDiscussionErrorListener; both use the same endpoint string, which must
        // stay identical so the two events agree.
        EventBus.getDefault().post(EventUtils.genBackEvent(TopicBiz.getContext(), TopicBiz.QueryRecommendDiscussionBackEvent.class,
                "https://203.0.113.10/poster/getEmboldened", request, response));
    }
}
