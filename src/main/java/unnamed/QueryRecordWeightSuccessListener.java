/*
 * Volley success callback for the daily weight query. It packs the endpoint address, the original
 * request and the parsed response into a QueryRecordWeightBackEvent and posts it on the default
 * EventBus.
 */
package unnamed;

import com.android.volley.Response;
import com.melverio.android.rourou.biz.TopicBiz;
import com.melverio.android.rourou.biz.type.request.QueryRecordWeightRequest;
import com.melverio.android.rourou.biz.type.response.QueryRecordWeightResponse;
import com.melverio.android.rourou.util.EventUtils;

import de.greenrobot.event.EventBus;

/**
 * TopicBiz.queryRecordWeight's answer: handed on as a back event for TopicBiz to read.
 */
public class QueryRecordWeightSuccessListener implements Response.Listener<QueryRecordWeightResponse> {

    private final TopicBiz biz;
    /**
     * The request this answer belongs to. It is passed into the back event alongside the response.
     */
    private final QueryRecordWeightRequest request;

    public QueryRecordWeightSuccessListener(TopicBiz biz, QueryRecordWeightRequest request) {
        this.biz = biz;
        this.request = request;
    }

    /**
     * Volley calls this once the reply has been parsed into a QueryRecordWeightResponse.
     */
    @Override
    public void onResponse(QueryRecordWeightResponse response) {
        EventBus.getDefault().post(EventUtils.genBackEvent(TopicBiz.getContext(), TopicBiz.QueryRecordWeightBackEvent.class,
                "https://203.0.113.10/record/getdailyrecord", request, response));
    }
}
