/*
 * Volley success callback for the test-content query. It packs the caller-supplied address, the
 * original request and the parsed response into a QueryTestContentBackEvent and posts it on the
 * default EventBus.
 */
package unnamed;

import com.android.volley.Response;
import com.melverio.android.rourou.biz.TopicBiz;
import com.melverio.android.rourou.biz.type.request.QueryTestContentRequest;
import com.melverio.android.rourou.biz.type.response.QueryTestContentResponse;
import com.melverio.android.rourou.util.EventUtils;

import de.greenrobot.event.EventBus;

/**
 * TopicBiz.queryTestContent's answer: handed on as a back event for TopicBiz to read.
 */
public class QueryTestContentSuccessListener implements Response.Listener<QueryTestContentResponse> {

    private final TopicBiz biz;
    /**
     * The address is given by whoever builds this listener. It is copied into the back event
     * unchanged, so it should be the one the request actually used.
     */
    private final String url;
    private final QueryTestContentRequest request;

    public QueryTestContentSuccessListener(TopicBiz biz, String url, QueryTestContentRequest request) {
        this.biz = biz;
        this.url = url;
        this.request = request;
    }

    /**
     * Volley calls this once the reply has been parsed into a QueryTestContentResponse.
     */
    @Override
    public void onResponse(QueryTestContentResponse response) {
        EventBus.getDefault().post(EventUtils.genBackEvent(TopicBiz.getContext(), TopicBiz.QueryTestContentBackEvent.class,
                url, request, response));
    }
}
