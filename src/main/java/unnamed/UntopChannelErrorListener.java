/*
 * Volley failure callback for a channel un-top request. It builds a net-error fore event for
 * ChannelBiz with EventUtils and posts it on the default EventBus. The event carries the error,
 * the request and the endpoint it was sent to.
 */
package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.melverio.android.rourou.biz.ChannelBiz;
import com.melverio.android.rourou.biz.type.request.UntopChannelRequest;
import com.melverio.android.rourou.util.EventUtils;

import de.greenrobot.event.EventBus;

/**
 * ChannelBiz.untopChannel failed on the network: the screen gets a fore event carrying the error.
 */
public class UntopChannelErrorListener implements Response.ErrorListener {

    private final ChannelBiz biz;
    private final UntopChannelRequest request;

    public UntopChannelErrorListener(ChannelBiz biz, UntopChannelRequest request) {
        this.biz = biz;
        this.request = request;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The endpoint string is the same one UntopChannelListener posts, so the success event and
        // the failure event name the same call.
        EventBus.getDefault().post(EventUtils.genNetErrorForeEvent(ChannelBiz.getContext(), ChannelBiz.class,
                ChannelBiz.UntopChannelForeEvent.class, error, "https://203.0.113.10/user/cancleSetTop", request));
    }
}
