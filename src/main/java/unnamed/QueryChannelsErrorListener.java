/*
 * A failed channel list request ends in onErrorResponse. There EventUtils.genNetErrorForeEvent
 * builds a QueryChannelsForeEvent from the error, the request and the endpoint address, with
 * ChannelBiz.class as the source, and the event is posted on the default EventBus.
 */
package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.melverio.android.rourou.biz.ChannelBiz;
import com.melverio.android.rourou.biz.type.request.QueryChannelsRequest;
import com.melverio.android.rourou.util.EventUtils;

import de.greenrobot.event.EventBus;

/**
 * ChannelBiz.queryChannels failed on the network: the screen gets a fore event carrying the error.
 */
public class QueryChannelsErrorListener implements Response.ErrorListener {

    private final ChannelBiz biz;
    private final QueryChannelsRequest request;

    public QueryChannelsErrorListener(ChannelBiz biz, QueryChannelsRequest request) {
        this.biz = biz;
        this.request = request;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The context is taken from the static ChannelBiz.getContext(), not from the biz field.
        EventBus.getDefault().post(EventUtils.genNetErrorForeEvent(ChannelBiz.getContext(), ChannelBiz.class,
                ChannelBiz.QueryChannelsForeEvent.class, error, "https://203.0.113.10/group/listMyChannel", request));
    }
}
