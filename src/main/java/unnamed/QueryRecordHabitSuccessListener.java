/*
 * Volley success callback for the record-habit count query. It packs the endpoint address, the
 * original request and the parsed response into a QueryRecordHabitBackEvent and posts it on the
 * default EventBus.
 */
package unnamed;

import com.android.volley.Response;
import com.melverio.android.rourou.biz.TopicBiz;
import com.melverio.android.rourou.biz.type.request.QueryRecordHabitRequest;
import com.melverio.android.rourou.biz.type.response.QueryRecordHabitResponse;
import com.melverio.android.rourou.util.EventUtils;

import de.greenrobot.event.EventBus;

/**
 * TopicBiz.queryRecordHabit's answer: handed on as a back event for TopicBiz to read.
 */
public class QueryRecordHabitSuccessListener implements Response.Listener<QueryRecordHabitResponse> {

    private final TopicBiz biz;
    /**
     * The request this answer belongs to. It is passed into the back event alongside the response.
     */
    private final QueryRecordHabitRequest request;

    public QueryRecordHabitSuccessListener(TopicBiz biz, QueryRecordHabitRequest request) {
        this.biz = biz;
        this.request = request;
    }

    /**
     * Volley calls this once the reply has been parsed into a QueryRecordHabitResponse.
     */
    @Override
    public void onResponse(QueryRecordHabitResponse response) {
        EventBus.getDefault().post(EventUtils.genBackEvent(TopicBiz.getContext(), TopicBiz.QueryRecordHabitBackEvent.class,
                "https://203.0.113.10/record/listRecordCount", request, response));
    }
}
