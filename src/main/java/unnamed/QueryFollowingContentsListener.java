/*
 * Hands each parsed followed-contents reply to ChannelBiz by posting a back event on the default
 * EventBus, built from the response, the request and the endpoint.
 */
package unnamed;

import com.android.volley.Response;
import com.melverio.android.rourou.biz.ChannelBiz;
import com.melverio.android.rourou.biz.type.request.QueryFollowingContentsRequest;
import com.melverio.android.rourou.biz.type.response.QueryFollowingContentsResponse;
import com.melverio.android.rourou.util.EventUtils;

import de.greenrobot.event.EventBus;

/**
 * ChannelBiz.queryFollowingContents's answer: handed on as a back event for ChannelBiz to read.
 */
public class QueryFollowingContentsListener implements Response.Listener<QueryFollowingContentsResponse> {

    private final ChannelBiz biz;
    /**
     * Captured when the call is set up, so the back event pairs the reply with the request that
     * asked for it.
     */
    private final QueryFollowingContentsRequest request;

    public QueryFollowingContentsListener(ChannelBiz biz, QueryFollowingContentsRequest request) {
        this.biz = biz;
        this.request = request;
    }

    @Override
    public void onResponse(QueryFollowingContentsResponse response) {
        // Volley delivers a request's outcome to this listener or to
        // QueryFollowingContentsErrorListener; both use the same endpoint string, which must stay
        // identical.
        EventBus.getDefault().post(EventUtils.genBackEvent(ChannelBiz.getContext(), ChannelBiz.QueryFollowingContentsBackEvent.class,
                "https://203.0.113.10/poster/ListMyFollowedPoster", request, response));
    }
}
