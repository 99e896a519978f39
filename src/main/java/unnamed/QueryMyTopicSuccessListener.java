/*
 * Hands each parsed followed-topics reply to TopicBiz by posting a back event on the default
 * EventBus, pairing the response with its request and endpoint.
 */
package unnamed;

import com.android.volley.Response;
import com.melverio.android.rourou.biz.TopicBiz;
import com.melverio.android.rourou.biz.type.request.QueryMyTopicRequest;
import com.melverio.android.rourou.biz.type.response.QueryMyTopicResponse;
import com.melverio.android.rourou.util.EventUtils;

import de.greenrobot.event.EventBus;

/**
 * TopicBiz.queryMyTopic's answer: handed on as a back event for TopicBiz to read.
 */
public class QueryMyTopicSuccessListener implements Response.Listener<QueryMyTopicResponse> {

    private final TopicBiz biz;
    /**
     * Bound at construction and final, so each listener instance reports on exactly one request.
     */
    private final QueryMyTopicRequest request;

    public QueryMyTopicSuccessListener(TopicBiz biz, QueryMyTopicRequest request) {
        this.biz = biz;
        this.request = request;
    }

    @Override
    public void onResponse(QueryMyTopicResponse response) {
        // Keep this endpoint string identical to QueryMyTopicErrorListener's so the success and
        // failure of one call name the same address.
        EventBus.getDefault().post(EventUtils.genBackEvent(TopicBiz.getContext(), TopicBiz.QueryMyTopicBackEvent.class,
                "https://203.0.113.10/user/listInterest", request, response));
    }
}
