/*
 * Posts each parsed own-posts-and-comments reply as a TopicBiz back event on the default EventBus,
 * built from the response, the request and the endpoint.
 */
package unnamed;

import com.android.volley.Response;
import com.melverio.android.rourou.biz.TopicBiz;
import com.melverio.android.rourou.biz.type.request.QueryMyDiscussionRequest;
import com.melverio.android.rourou.biz.type.response.QueryMyDiscussionResponse;
import com.melverio.android.rourou.util.EventUtils;

import de.greenrobot.event.EventBus;

/**
 * TopicBiz.queryMyDiscussion's answer: handed on as a back event for TopicBiz to read.
 */
public class QueryMyDiscussionSuccessListener implements Response.Listener<QueryMyDiscussionResponse> {

    private final TopicBiz biz;
    /**
     * Captured when the call is set up, so the back event carries what was asked alongside what
     * came back.
     */
    private final QueryMyDiscussionRequest request;

    public QueryMyDiscussionSuccessListener(TopicBiz biz, QueryMyDiscussionRequest request) {
        this.biz = biz;
        this.request = request;
    }

    @Override
    public void onResponse(QueryMyDiscussionResponse response) {
        // Volley reports a request's outcome to this listener or to
        // QueryMyDiscussionErrorListener; both pass the same endpoint string, which must change
        // only together.
        EventBus.getDefault().post(EventUtils.genBackEvent(TopicBiz.getContext(), TopicBiz.QueryMyDiscussionBackEvent.class,
                "https://203.0.113.10/user/publishAndCommentList", request, response));
    }
}
