/*
 * Volley success callback for the follow-channel request; it does no parsing of its own, because
 * Volley hands it an already-typed FollowChannelResponse.
 */
package unnamed;

import com.android.volley.Response;
import com.melverio.android.rourou.biz.ChannelBiz;
import com.melverio.android.rourou.biz.type.request.FollowChannelRequest;
import com.melverio.android.rourou.biz.type.response.FollowChannelResponse;
import com.melverio.android.rourou.util.EventUtils;

import de.greenrobot.event.EventBus;

/**
 * ChannelBiz.followChannel's answer: handed on as a back event for ChannelBiz to read.
 */
public class FollowChannelListener implements Response.Listener<FollowChannelResponse> {

    private final ChannelBiz biz;
    private final FollowChannelRequest request;

    public FollowChannelListener(ChannelBiz biz, FollowChannelRequest request) {
        this.biz = biz;
        this.request = request;
    }

    @Override
    public void onResponse(FollowChannelResponse response) {
        // The back event bundles ChannelBiz's context, the endpoint string, the request and the
        // response, so ChannelBiz can pair the answer with what it sent; the endpoint matches
        // FollowChannelErrorListener's.
        EventBus.getDefault().post(EventUtils.genBackEvent(ChannelBiz.getContext(), ChannelBiz.FollowChannelBackEvent.class,
                "https://203.0.113.10/note/InterestForSubject", request, response));
    }
}
