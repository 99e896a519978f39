/*
 * Turns a Volley failure of the top-channel request into a ChannelBiz.TopChannelForeEvent via
 * EventUtils.genNetErrorForeEvent. It posts the event on the default EventBus, skipping the
 * back-event step the success path uses.
 */
package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.melverio.android.rourou.biz.ChannelBiz;
import com.melverio.android.rourou.biz.type.request.TopChannelRequest;
import com.melverio.android.rourou.util.EventUtils;

import de.greenrobot.event.EventBus;

/**
 * ChannelBiz.topChannel failed on the network: the screen gets a fore event carrying the error.
 */
public class TopChannelErrorListener implements Response.ErrorListener {

    private final ChannelBiz biz;
    private final TopChannelRequest request;

    public TopChannelErrorListener(ChannelBiz biz, TopChannelRequest request) {
        this.biz = biz;
        this.request = request;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The VolleyError and the request travel inside the event, along with ChannelBiz.class and
        // the endpoint string.
        EventBus.getDefault().post(EventUtils.genNetErrorForeEvent(ChannelBiz.getContext(), ChannelBiz.class,
                ChannelBiz.TopChannelForeEvent.class, error, "https://203.0.113.10/user/topInterest", request));
    }
}
