/*
 * Converts a Volley failure of ChannelBiz's unfollow request into a
 * ChannelBiz.UnfollowChannelForeEvent. It posts the event on the default EventBus, the same way
 * the other error listeners do for their requests.
 */
package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.melverio.android.rourou.biz.ChannelBiz;
import com.melverio.android.rourou.biz.type.request.UnfollowChannelRequest;
import com.melverio.android.rourou.util.EventUtils;

import de.greenrobot.event.EventBus;

/**
 * ChannelBiz.UnfollowChannel failed on the network: the screen gets a fore event carrying the error.
 */
public class UnfollowChannelErrorListener implements Response.ErrorListener {

    private final ChannelBiz biz;
    private final UnfollowChannelRequest request;

    public UnfollowChannelErrorListener(ChannelBiz biz, UnfollowChannelRequest request) {
        this.biz = biz;
        this.request = request;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The endpoint string here matches UnfollowChannelListener's, so success and failure name
        // the same call.
        EventBus.getDefault().post(EventUtils.genNetErrorForeEvent(ChannelBiz.getContext(), ChannelBiz.class,
                ChannelBiz.UnfollowChannelForeEvent.class, error, "https://203.0.113.10/user/cacleInterest", request));
    }
}
