/*
 * Volley error callback for the user channels query. It wraps the VolleyError, the endpoint
 * address and the original request into a ChannelBiz QueryUserChannelForeEvent and posts it on the
 * default EventBus.
 */
package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.melverio.android.rourou.biz.ChannelBiz;
import com.melverio.android.rourou.biz.type.request.QueryUserChannelsRequest;
import com.melverio.android.rourou.util.EventUtils;

import de.greenrobot.event.EventBus;

/**
 * ChannelBiz.queryUserChannels failed on the network: the screen gets a fore event carrying the error.
 */
public class QueryUserChannelsErrorListener implements Response.ErrorListener {

    private final ChannelBiz biz;
    /**
     * The request that failed. It is put into the posted event next to the error, so whoever
     * receives the event can see what was asked.
     */
    private final QueryUserChannelsRequest request;

    public QueryUserChannelsErrorListener(ChannelBiz biz, QueryUserChannelsRequest request) {
        this.biz = biz;
        this.request = request;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        EventBus.getDefault().post(EventUtils.genNetErrorForeEvent(ChannelBiz.getContext(), ChannelBiz.class,
                ChannelBiz.QueryUserChannelForeEvent.class, error, "https://203.0.113.10/user/publishSubjectList", request));
    }
}
