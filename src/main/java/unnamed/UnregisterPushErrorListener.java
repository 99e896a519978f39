/*
 * Turns a Volley failure of MessageBiz.unregisterPush into a MessageBiz.UnregisterPushForeEvent,
 * posted on the default EventBus with the error and the request inside.
 */
package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.melverio.android.rourou.biz.MessageBiz;
import com.melverio.android.rourou.biz.type.request.UnregisterPushRequest;
import com.melverio.android.rourou.util.EventUtils;

import de.greenrobot.event.EventBus;

/**
 * MessageBiz.unregisterPush failed on the network: the screen gets a fore event carrying the error.
 */
public class UnregisterPushErrorListener implements Response.ErrorListener {

    private final MessageBiz biz;
    private final UnregisterPushRequest request;

    public UnregisterPushErrorListener(MessageBiz biz, UnregisterPushRequest request) {
        this.biz = biz;
        this.request = request;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Unlike the topic and channel listeners, this endpoint string points at a different host,
        // the same one UnregisterPushSuccessListener uses.
        EventBus.getDefault().post(EventUtils.genNetErrorForeEvent(MessageBiz.getContext(), MessageBiz.class,
                MessageBiz.UnregisterPushForeEvent.class, error, "https://203.0.113.19/user/UnbundlingDeviceToken", request));
    }
}
