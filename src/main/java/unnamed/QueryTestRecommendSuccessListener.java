/*
 * Volley success callback for the test-recommend query. It packs the endpoint address, the
 * original request and the parsed response into a QueryTestRecommendBackEvent and posts it on the
 * default EventBus.
 */
package unnamed;

import com.android.volley.Response;
import com.melverio.android.rourou.biz.TopicBiz;
import com.melverio.android.rourou.biz.type.request.QueryTestRecommendRequest;
import com.melverio.android.rourou.biz.type.response.QueryTestRecommendResponse;
import com.melverio.android.rourou.util.EventUtils;

import de.greenrobot.event.EventBus;

/**
 * TopicBiz.queryTestRecommend's answer: handed on as a back event for TopicBiz to read.
 */
public class QueryTestRecommendSuccessListener implements Response.Listener<QueryTestRecommendResponse> {

    private final TopicBiz biz;
    /**
     * The request this answer belongs to. It is passed into the back event alongside the response.
     */
    private final QueryTestRecommendRequest request;

    public QueryTestRecommendSuccessListener(TopicBiz biz, QueryTestRecommendRequest request) {
        this.biz = biz;
        this.request = request;
    }

    /**
     * Volley calls this once the reply has been parsed into a QueryTestRecommendResponse.
     */
    @Override
    public void onResponse(QueryTestRecommendResponse response) {
        EventBus.getDefault().post(EventUtils.genBackEvent(TopicBiz.getContext(), TopicBiz.QueryTestRecommendBackEvent.class,
                "https://203.0.113.10/questions/getListByValue", request, response));
    }
}
