/*
 * Posts each parsed more-channels reply as a ChannelBiz back event on the default EventBus, built
 * from the response, the originating request and the endpoint.
 */
package unnamed;

import com.android.volley.Response;
import com.melverio.android.rourou.biz.ChannelBiz;
import com.melverio.android.rourou.biz.type.request.QueryMoreChannelsRequest;
import com.melverio.android.rourou.biz.type.response.QueryMoreChannelsResponse;
import com.melverio.android.rourou.util.EventUtils;

import de.greenrobot.event.EventBus;

/**
 * ChannelBiz.queryMoreChannels's answer: handed on as a back event for ChannelBiz to read.
 */
public class QueryMoreChannelsListener implements Response.Listener<QueryMoreChannelsResponse> {

    private final ChannelBiz biz;
    /**
     * Bound at construction and final, so each listener instance reports on exactly one request.
     */
    private final QueryMoreChannelsRequest request;

    public QueryMoreChannelsListener(ChannelBiz biz, QueryMoreChannelsRequest request) {
        this.biz = biz;
        this.request = request;
    }

    @Override
    public void onResponse(QueryMoreChannelsResponse response) {
        // Volley hands a request's outcome to this listener or to QueryMoreChannelsErrorListener;
        // both pass the same endpoint string, which must stay identical.
        EventBus.getDefault().post(EventUtils.genBackEvent(ChannelBiz.getContext(), ChannelBiz.QueryMoreChannelsBackEvent.class,
                "https://203.0.113.10/note/listHotSubjects", request, response));
    }
}
