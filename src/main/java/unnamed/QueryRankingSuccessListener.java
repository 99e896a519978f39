/*
 * Hands each parsed ranking reply to TopicBiz by posting a back event on the default EventBus,
 * with the endpoint supplied by the caller rather than fixed in the class.
 */
package unnamed;

import com.android.volley.Response;
import com.melverio.android.rourou.biz.TopicBiz;
import com.melverio.android.rourou.biz.type.request.QueryRankingRequest;
import com.melverio.android.rourou.biz.type.response.QueryRankingResponse;
import com.melverio.android.rourou.util.EventUtils;

import de.greenrobot.event.EventBus;

/**
 * TopicBiz.queryRanking's answer: handed on as a back event for TopicBiz to read.
 */
public class QueryRankingSuccessListener implements Response.Listener<QueryRankingResponse> {

    private final TopicBiz biz;
    /**
     * Chosen by the caller at construction, so this one class serves every ranking endpoint; it
     * travels into the back event unchanged.
     */
    private final String url;
    private final QueryRankingRequest request;

    public QueryRankingSuccessListener(TopicBiz biz, String url, QueryRankingRequest request) {
        this.biz = biz;
        this.url = url;
        this.request = request;
    }

    @Override
    public void onResponse(QueryRankingResponse response) {
        // The url and request are those given at construction; they must match the pair handed to
        // QueryRankingErrorListener for the same call.
        EventBus.getDefault().post(EventUtils.genBackEvent(TopicBiz.getContext(), TopicBiz.QueryRankingBackEvent.class,
                url, request, response));
    }
}
