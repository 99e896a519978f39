/*
 * Volley success callback for the top hot topic query. It packs the endpoint address, the original
 * request and the parsed response into a QueryTopHotTopicBackEvent and posts it on the default
 * EventBus.
 */
package unnamed;

import com.android.volley.Response;
import com.melverio.android.rourou.biz.TopicBiz;
import com.melverio.android.rourou.biz.type.request.QueryTopHotTopicRequest;
import com.melverio.android.rourou.biz.type.response.QueryTopHotTopicResponse;
import com.melverio.android.rourou.util.EventUtils;

import de.greenrobot.event.EventBus;

/**
 * TopicBiz.queryTopHotTopic's answer: handed on as a back event for TopicBiz to read.
 */
public class QueryTopHotTopicSuccessListener implements Response.Listener<QueryTopHotTopicResponse> {

    private final TopicBiz biz;
    /**
     * The request this answer belongs to. It is passed into the back event alongside the response.
     */
    private final QueryTopHotTopicRequest request;

    public QueryTopHotTopicSuccessListener(TopicBiz biz, QueryTopHotTopicRequest request) {
        this.biz = biz;
        this.request = request;
    }

    /**
     * Volley calls this once the reply has been parsed into a QueryTopHotTopicResponse.
     */
    @Override
    public void onResponse(QueryTopHotTopicResponse response) {
        EventBus.getDefault().post(EventUtils.genBackEvent(TopicBiz.getContext(), TopicBiz.QueryTopHotTopicBackEvent.class,
                "https://203.0.113.10/note/listTopSubjects", request, response));
    }
}
