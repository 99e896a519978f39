/*
 * Every channel list answer, whatever its code, is wrapped by EventUtils.genBackEvent into a
 * QueryChannelsBackEvent with the request and the endpoint address. The event is then posted on
 * the default EventBus.
 */
package unnamed;

import com.android.volley.Response;
import com.melverio.android.rourou.biz.ChannelBiz;
import com.melverio.android.rourou.biz.type.request.QueryChannelsRequest;
import com.melverio.android.rourou.biz.type.response.QueryChannelsResponse;
import com.melverio.android.rourou.util.EventUtils;

import de.greenrobot.event.EventBus;

/**
 * ChannelBiz.queryChannels's answer: handed on as a back event for ChannelBiz to read.
 */
public class QueryChannelsListener implements Response.Listener<QueryChannelsResponse> {

    private final ChannelBiz biz;
    private final QueryChannelsRequest request;

    public QueryChannelsListener(ChannelBiz biz, QueryChannelsRequest request) {
        this.biz = biz;
        this.request = request;
    }

    @Override
    public void onResponse(QueryChannelsResponse response) {
        // The response is not checked here, so an error code still travels inside the back event.
        EventBus.getDefault().post(EventUtils.genBackEvent(ChannelBiz.getContext(), ChannelBiz.QueryChannelsBackEvent.class,
                "https://203.0.113.10/group/listMyChannel", request, response));
    }
}
