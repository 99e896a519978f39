/*
 * Posts each parsed newest-contents reply as a ChannelBiz back event on the default EventBus,
 * built from the response, the originating request and the endpoint.
 */
package unnamed;

import com.android.volley.Response;
import com.melverio.android.rourou.biz.ChannelBiz;
import com.melverio.android.rourou.biz.type.request.QueryNewestContentsRequest;
import com.melverio.android.rourou.biz.type.response.QueryNewestContentsResponse;
import com.melverio.android.rourou.util.EventUtils;

import de.greenrobot.event.EventBus;

/**
 * ChannelBiz.queryNewestContents's answer: handed on as a back event for ChannelBiz to read.
 */
public class QueryNewestContentsListener implements Response.Listener<QueryNewestContentsResponse> {

    private final ChannelBiz biz;
    /**
     * Captured when the call is set up, so the back event pairs the reply with the request that
     * asked for it.
     */
    private final QueryNewestContentsRequest request;

    public QueryNewestContentsListener(ChannelBiz biz, QueryNewestContentsRequest request) {
        this.biz = biz;
        this.request = request;
    }

    @Override
    public void onResponse(QueryNewestContentsResponse response) {
        // Volley delivers a request's outcome to this listener or to
        // QueryNewestContentsErrorListener; both use the same endpoint string, which must stay
        // identical.
        EventBus.getDefault().post(EventUtils.genBackEvent(ChannelBiz.getContext(), ChannelBiz.QueryNewestContentsBackEvent.class,
                "https://203.0.113.10/poster/getHotPoster", request, response));
    }
}
