/*
 * The channel info answer is never checked here. Whatever Volley parsed is posted on the default
 * EventBus as a QueryChannelInfoBackEvent, which EventUtils.genBackEvent builds from the context,
 * the endpoint address, the request and the response.
 */
package unnamed;

import com.android.volley.Response;
import com.melverio.android.rourou.biz.ChannelBiz;
import com.melverio.android.rourou.biz.type.request.QueryChannelInfoRequest;
import com.melverio.android.rourou.biz.type.response.QueryChannelInfoResponse;
import com.melverio.android.rourou.util.EventUtils;

import de.greenrobot.event.EventBus;

/**
 * ChannelBiz.queryChannelInfo's answer: handed on as a back event for ChannelBiz to read.
 */
public class QueryChannelInfoListener implements Response.Listener<QueryChannelInfoResponse> {

    private final ChannelBiz biz;
    private final QueryChannelInfoRequest request;

    public QueryChannelInfoListener(ChannelBiz biz, QueryChannelInfoRequest request) {
        this.biz = biz;
        this.request = request;
    }

    @Override
    public void onResponse(QueryChannelInfoResponse response) {
        // The request travels with the response, so whoever receives the event sees both together.
        EventBus.getDefault().post(EventUtils.genBackEvent(ChannelBiz.getContext(), ChannelBiz.QueryChannelInfoBackEvent.class,
                "https://203.0.113.10/note/getNoteDesc", request, response));
    }
}
