/*
 * Posts each parsed hot-topic reply as a TopicBiz back event on the default EventBus, pairing the
 * response with its request and endpoint.
 */
package unnamed;

import com.android.volley.Response;
import com.melverio.android.rourou.biz.TopicBiz;
import com.melverio.android.rourou.biz.type.request.QueryHotTopicRequest;
import com.melverio.android.rourou.biz.type.response.QueryHotTopicResponse;
import com.melverio.android.rourou.util.EventUtils;

import de.greenrobot.event.EventBus;

/**
 * TopicBiz.queryHotTopicNet's answer: handed on as a back event for TopicBiz to read.
 */
public class QueryHotTopicSuccessListener implements Response.Listener<QueryHotTopicResponse> {

    private final TopicBiz biz;
    /**
     * Bound at construction and final, so each listener instance reports on exactly one request.
     */
    private final QueryHotTopicRequest request;

    public QueryHotTopicSuccessListener(TopicBiz biz, QueryHotTopicRequest request) {
        this.biz = biz;
        this.request = request;
    }

    @Override
    public void onResponse(QueryHotTopicResponse response) {
        // Keep this endpoint string identical to QueryHotTopicErrorListener's so success and
        // failure of one call name the same address.
        EventBus.getDefault().post(EventUtils.genBackEvent(TopicBiz.getContext(), TopicBiz.QueryHotTopicBackEvent.class,
                "https://203.0.113.10/note/listHotSubjects", request, response));
    }
}
