/*
 * Wraps a parsed discussion-detail reply in a back event and posts it on the default EventBus,
 * pairing the response with the request and endpoint that produced it.
 */
package unnamed;

import com.android.volley.Response;
import com.melverio.android.rourou.biz.TopicBiz;
import com.melverio.android.rourou.biz.type.request.QueryDiscussionDetailRequest;
import com.melverio.android.rourou.biz.type.response.QueryDiscussionDetailResponse;
import com.melverio.android.rourou.util.EventUtils;

import de.greenrobot.event.EventBus;

/**
 * TopicBiz.queryDiscussionDetail's answer: handed on as a back event for TopicBiz to read.
 */
public class QueryDiscussionDetailSuccessListener implements Response.Listener<QueryDiscussionDetailResponse> {

    private final TopicBiz biz;
    /**
     * Captured when the call is set up, so the back event carries what was asked as well as what
     * came back.
     */
    private final QueryDiscussionDetailRequest request;

    public QueryDiscussionDetailSuccessListener(TopicBiz biz, QueryDiscussionDetailRequest request) {
        this.biz = biz;
        this.request = request;
    }

    @Override
    public void onResponse(QueryDiscussionDetailResponse response) {
        // The context comes from the static TopicBiz.getContext(), not from the stored biz
        // instance; keep the endpoint string in step with the error listener.
        EventBus.getDefault().post(EventUtils.genBackEvent(TopicBiz.getContext(), TopicBiz.QueryDiscussionDetailBackEvent.class,
                "https://203.0.113.10/note/getPostdetail", request, response));
    }
}
