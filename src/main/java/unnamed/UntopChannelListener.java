/*
 * Volley success callback for a channel un-top request. EventUtils wraps the parsed
 * UntopChannelResponse, the request and the endpoint into a ChannelBiz.UntopChannelBackEvent,
 * which is posted on the default EventBus. UntopChannelErrorListener handles the failing path.
 */
package unnamed;

import com.android.volley.Response;
import com.melverio.android.rourou.biz.ChannelBiz;
import com.melverio.android.rourou.biz.type.request.UntopChannelRequest;
import com.melverio.android.rourou.biz.type.response.UntopChannelResponse;
import com.melverio.android.rourou.util.EventUtils;

import de.greenrobot.event.EventBus;

/**
 * ChannelBiz.untopChannel's answer: handed on as a back event for ChannelBiz to read.
 */
public class UntopChannelListener implements Response.Listener<UntopChannelResponse> {

    private final ChannelBiz biz;
    private final UntopChannelRequest request;

    public UntopChannelListener(ChannelBiz biz, UntopChannelRequest request) {
        this.biz = biz;
        this.request = request;
    }

    @Override
    public void onResponse(UntopChannelResponse response) {
        // Unlike the error path, this posts a back event rather than a fore event and carries the
        // response instead of an error; any registered UntopChannelBackEvent subscriber receives
        // it.
        EventBus.getDefault().post(EventUtils.genBackEvent(ChannelBiz.getContext(), ChannelBiz.UntopChannelBackEvent.class,
                "https://203.0.113.10/user/cancleSetTop", request, response));
    }
}
