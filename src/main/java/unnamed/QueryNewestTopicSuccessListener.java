/*
 * Posts each parsed newest-topic reply as a TopicBiz back event on the default EventBus, built
 * from the response, the originating request and the endpoint.
 */
package unnamed;

import com.android.volley.Response;
import com.melverio.android.rourou.biz.TopicBiz;
import com.melverio.android.rourou.biz.type.request.QueryNewestTopicRequest;
import com.melverio.android.rourou.biz.type.response.QueryNewestTopicResponse;
import com.melverio.android.rourou.util.EventUtils;

import de.greenrobot.event.EventBus;

/**
 * TopicBiz.queryNewestTopic's answer: handed on as a back event for TopicBiz to read.
 */
public class QueryNewestTopicSuccessListener implements Response.Listener<QueryNewestTopicResponse> {

    private final TopicBiz biz;
    /**
     * Captured when the call is set up, so the back event carries what was asked alongside what
     * came back.
     */
    private final QueryNewestTopicRequest request;

    public QueryNewestTopicSuccessListener(TopicBiz biz, QueryNewestTopicRequest request) {
        this.biz = biz;
        this.request = request;
    }

    @Override
    public void onResponse(QueryNewestTopicResponse response) {
        // Volley reports a request's outcome to this listener or to QueryNewestTopicErrorListener;
        // both pass the same endpoint string, which must change only together.
        EventBus.getDefault().post(EventUtils.genBackEvent(TopicBiz.getContext(), TopicBiz.QueryNewestTopicBackEvent.class,
                "https://203.0.113.10/note/listSubjects", request, response));
    }
}
