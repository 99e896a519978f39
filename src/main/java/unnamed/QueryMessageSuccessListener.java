/*
 * Posts each parsed message-query reply as a MessageBiz back event on the default EventBus,
 * pairing the response with the request and endpoint it came from.
 */
package unnamed;

import com.android.volley.Response;
import com.melverio.android.rourou.biz.MessageBiz;
import com.melverio.android.rourou.biz.type.request.QueryMessageRequest;
import com.melverio.android.rourou.biz.type.response.QueryMessageResponse;
import com.melverio.android.rourou.util.EventUtils;

import de.greenrobot.event.EventBus;

/**
 * MessageBiz.queryMessage's answer: handed on as a back event for MessageBiz to read.
 */
public class QueryMessageSuccessListener implements Response.Listener<QueryMessageResponse> {

    private final MessageBiz biz;
    /**
     * Captured when the call is set up, so the back event carries what was asked along with what
     * came back.
     */
    private final QueryMessageRequest request;

    public QueryMessageSuccessListener(MessageBiz biz, QueryMessageRequest request) {
        this.biz = biz;
        this.request = request;
    }

    @Override
    public void onResponse(QueryMessageResponse response) {
        // Context is read from the static MessageBiz.getContext(); the endpoint string must match
        // QueryMessageErrorListener's so both outcomes agree.
        EventBus.getDefault().post(EventUtils.genBackEvent(MessageBiz.getContext(), MessageBiz.QueryMessageBackEvent.class,
                "https://203.0.113.19/user/getMessageByTimestamp", request, response));
    }
}
