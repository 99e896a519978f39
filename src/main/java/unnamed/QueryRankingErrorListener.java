/*
 * Converts a network failure of a ranking query into a TopicBiz fore event on the default
 * EventBus; unlike its siblings, it takes the endpoint from its caller.
 */
package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.melverio.android.rourou.biz.TopicBiz;
import com.melverio.android.rourou.biz.type.request.QueryRankingRequest;
import com.melverio.android.rourou.util.EventUtils;

import de.greenrobot.event.EventBus;

/**
 * TopicBiz.queryRanking failed on the network: the screen gets a fore event carrying the error.
 */
public class QueryRankingErrorListener implements Response.ErrorListener {

    private final TopicBiz biz;
    /**
     * Supplied by the caller rather than fixed here, so one listener class serves whichever
     * ranking endpoint the request went to.
     */
    private final String url;
    private final QueryRankingRequest request;

    public QueryRankingErrorListener(TopicBiz biz, String url, QueryRankingRequest request) {
        this.biz = biz;
        this.url = url;
        this.request = request;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Pass the same url to this listener and to QueryRankingSuccessListener for one request,
        // or the two outcomes would name different addresses.
        EventBus.getDefault().post(EventUtils.genNetErrorForeEvent(TopicBiz.getContext(), TopicBiz.class,
                TopicBiz.QueryRankingForeEvent.class, error, url, request));
    }
}
