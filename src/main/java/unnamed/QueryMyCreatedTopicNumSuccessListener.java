/*
 * Hands each parsed created-topic count reply to TopicBiz by posting a back event on the default
 * EventBus, pairing the response with its request and endpoint.
 */
package unnamed;

import com.android.volley.Response;
import com.melverio.android.rourou.biz.TopicBiz;
import com.melverio.android.rourou.biz.type.request.QueryMyCreatedTopicNumRequest;
import com.melverio.android.rourou.biz.type.response.QueryMyCreatedTopicNumResponse;
import com.melverio.android.rourou.util.EventUtils;

import de.greenrobot.event.EventBus;

/**
 * TopicBiz.queryMyCreatedTopicNum's answer: handed on as a back event for TopicBiz to read.
 */
public class QueryMyCreatedTopicNumSuccessListener implements Response.Listener<QueryMyCreatedTopicNumResponse> {

    private final TopicBiz biz;
    /**
     * Bound at construction and final, so one listener instance serves one request; the back event
     * carries it next to the reply.
     */
    private final QueryMyCreatedTopicNumRequest request;

    public QueryMyCreatedTopicNumSuccessListener(TopicBiz biz, QueryMyCreatedTopicNumRequest request) {
        this.biz = biz;
        this.request = request;
    }

    @Override
    public void onResponse(QueryMyCreatedTopicNumResponse response) {
        // Volley delivers a request's outcome to this listener or to
        // QueryMyCreatedTopicNumErrorListener; keep the two endpoint strings the same so both
        // events name the same call.
        EventBus.getDefault().post(EventUtils.genBackEvent(TopicBiz.getContext(), TopicBiz.QueryMyCreatedTopicNumBackEvent.class,
                "https://203.0.113.10/user/getUserSubjectCount", request, response));
    }
}
