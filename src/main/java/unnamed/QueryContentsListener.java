/*
 * Every contents list answer is posted as it came, with no check on its code.
 * EventUtils.genBackEvent builds a QueryContentsBackEvent from the context, the endpoint address,
 * the request and the response, and the event goes onto the default EventBus.
 */
package unnamed;

import com.android.volley.Response;
import com.melverio.android.rourou.biz.ChannelBiz;
import com.melverio.android.rourou.biz.type.request.QueryContentsRequest;
import com.melverio.android.rourou.biz.type.response.QueryContentsResponse;
import com.melverio.android.rourou.util.EventUtils;

import de.greenrobot.event.EventBus;

/**
 * ChannelBiz.queryContents's answer: handed on as a back event for ChannelBiz to read.
 */
public class QueryContentsListener implements Response.Listener<QueryContentsResponse> {

    private final ChannelBiz biz;
    private final QueryContentsRequest request;

    public QueryContentsListener(ChannelBiz biz, QueryContentsRequest request) {
        this.biz = biz;
        this.request = request;
    }

    @Override
    public void onResponse(QueryContentsResponse response) {
        // An error code inside the response still arrives here and is handed on inside the back
        // event.
        EventBus.getDefault().post(EventUtils.genBackEvent(ChannelBiz.getContext(), ChannelBiz.QueryContentsBackEvent.class,
                "https://203.0.113.10/note/ListContentAndCommentBySubject", request, response));
    }
}
