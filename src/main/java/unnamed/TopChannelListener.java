/*
 * Posts each successful TopChannelResponse as a ChannelBiz.TopChannelBackEvent on the default
 * EventBus. It uses the same endpoint string as the error listener, so both results of one request
 * name one endpoint.
 */
package unnamed;

import com.android.volley.Response;
import com.melverio.android.rourou.biz.ChannelBiz;
import com.melverio.android.rourou.biz.type.request.TopChannelRequest;
import com.melverio.android.rourou.biz.type.response.TopChannelResponse;
import com.melverio.android.rourou.util.EventUtils;

import de.greenrobot.event.EventBus;

/**
 * ChannelBiz.topChannel's answer: handed on as a back event for ChannelBiz to read.
 */
public class TopChannelListener implements Response.Listener<TopChannelResponse> {

    private final ChannelBiz biz;
    /**
     * The request rides in the back event next to its response.
     */
    private final TopChannelRequest request;

    public TopChannelListener(ChannelBiz biz, TopChannelRequest request) {
        this.biz = biz;
        this.request = request;
    }

    @Override
    public void onResponse(TopChannelResponse response) {
        EventBus.getDefault().post(EventUtils.genBackEvent(ChannelBiz.getContext(), ChannelBiz.TopChannelBackEvent.class,
                "https://203.0.113.10/user/topInterest", request, response));
    }
}
