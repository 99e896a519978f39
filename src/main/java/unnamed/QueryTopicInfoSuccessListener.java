/*
 * Volley success callback for the topic info query. It packs the endpoint address, the original
 * request and the parsed response into a QueryTopicInfoBackEvent and posts it on the default
 * EventBus.
 */
package unnamed;

import com.android.volley.Response;
import com.melverio.android.rourou.biz.TopicBiz;
import com.melverio.android.rourou.biz.type.request.QueryTopicInfoRequest;
import com.melverio.android.rourou.biz.type.response.QueryTopicInfoResponse;
import com.melverio.android.rourou.util.EventUtils;

import de.greenrobot.event.EventBus;

/**
 * TopicBiz.queryTopicInfo's answer: handed on as a back event for TopicBiz to read.
 */
public class QueryTopicInfoSuccessListener implements Response.Listener<QueryTopicInfoResponse> {

    private final TopicBiz biz;
    /**
     * The request this answer belongs to. It is passed into the back event alongside the response.
     */
    private final QueryTopicInfoRequest request;

    public QueryTopicInfoSuccessListener(TopicBiz biz, QueryTopicInfoRequest request) {
        this.biz = biz;
        this.request = request;
    }

    /**
     * Volley calls this once the reply has been parsed into a QueryTopicInfoResponse.
     */
    @Override
    public void onResponse(QueryTopicInfoResponse response) {
        EventBus.getDefault().post(EventUtils.genBackEvent(TopicBiz.getContext(), TopicBiz.QueryTopicInfoBackEvent.class,
                "https://203.0.113.10/note/getNoteDesc", request, response));
    }
}
