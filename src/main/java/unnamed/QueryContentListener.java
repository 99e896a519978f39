/*
 * The single content answer is posted unread. EventUtils.genBackEvent wraps the context, the
 * endpoint address, the request and the response into a QueryContentBackEvent on the default
 * EventBus, whatever code the response carries.
 */
package unnamed;

import com.android.volley.Response;
import com.melverio.android.rourou.biz.ChannelBiz;
import com.melverio.android.rourou.biz.type.request.QueryContentRequest;
import com.melverio.android.rourou.biz.type.response.QueryContentResponse;
import com.melverio.android.rourou.util.EventUtils;

import de.greenrobot.event.EventBus;

/**
 * ChannelBiz.queryContent's answer: handed on as a back event for ChannelBiz to read.
 */
public class QueryContentListener implements Response.Listener<QueryContentResponse> {

    private final ChannelBiz biz;
    private final QueryContentRequest request;

    public QueryContentListener(ChannelBiz biz, QueryContentRequest request) {
        this.biz = biz;
        this.request = request;
    }

    @Override
    public void onResponse(QueryContentResponse response) {
        // Keeping the request beside the response lets the receiver of the event see which content
        // was asked for.
        EventBus.getDefault().post(EventUtils.genBackEvent(ChannelBiz.getContext(), ChannelBiz.QueryContentBackEvent.class,
                "https://203.0.113.10/note/getPostdetail", request, response));
    }
}
