/*
 * Forwards a successful UnregisterPushResponse to the default EventBus as a
 * MessageBiz.UnregisterPushBackEvent. EventUtils builds it from MessageBiz's context, the endpoint
 * string, the request and the response.
 */
package unnamed;

import com.android.volley.Response;
import com.melverio.android.rourou.biz.MessageBiz;
import com.melverio.android.rourou.biz.type.request.UnregisterPushRequest;
import com.melverio.android.rourou.biz.type.response.UnregisterPushResponse;
import com.melverio.android.rourou.util.EventUtils;

import de.greenrobot.event.EventBus;

/**
 * MessageBiz.unregisterPush's answer: handed on as a back event for MessageBiz to read.
 */
public class UnregisterPushSuccessListener implements Response.Listener<UnregisterPushResponse> {

    private final MessageBiz biz;
    /**
     * The request is kept so the back event can pair it with the response; nothing else reads it
     * here.
     */
    private final UnregisterPushRequest request;

    public UnregisterPushSuccessListener(MessageBiz biz, UnregisterPushRequest request) {
        this.biz = biz;
        this.request = request;
    }

    @Override
    public void onResponse(UnregisterPushResponse response) {
        EventBus.getDefault().post(EventUtils.genBackEvent(MessageBiz.getContext(), MessageBiz.UnregisterPushBackEvent.class,
                "https://203.0.113.19/user/UnbundlingDeviceToken", request, response));
    }
}
