/*
 * Posts a successful UnfollowChannelResponse as a ChannelBiz.UnfollowChannelBackEvent on the
 * default EventBus. EventUtils.genBackEvent builds it from ChannelBiz's context, the endpoint
 * string, the request and the response.
 */
package unnamed;

import com.android.volley.Response;
import com.melverio.android.rourou.biz.ChannelBiz;
import com.melverio.android.rourou.biz.type.request.UnfollowChannelRequest;
import com.melverio.android.rourou.biz.type.response.UnfollowChannelResponse;
import com.melverio.android.rourou.util.EventUtils;

import de.greenrobot.event.EventBus;

/**
 * ChannelBiz.UnfollowChannel's answer: handed on as a back event for ChannelBiz to read.
 */
public class UnfollowChannelListener implements Response.Listener<UnfollowChannelResponse> {

    private final ChannelBiz biz;
    /**
     * Held only to be placed in the back event alongside the response.
     */
    private final UnfollowChannelRequest request;

    public UnfollowChannelListener(ChannelBiz biz, UnfollowChannelRequest request) {
        this.biz = biz;
        this.request = request;
    }

    @Override
    public void onResponse(UnfollowChannelResponse response) {
        EventBus.getDefault().post(EventUtils.genBackEvent(ChannelBiz.getContext(), ChannelBiz.UnfollowChannelBackEvent.class,
                "https://203.0.113.10/user/cacleInterest", request, response));
    }
}
