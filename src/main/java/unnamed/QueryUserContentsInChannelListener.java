/*
 * Volley success callback for the per-channel user contents query. It packs the endpoint address,
 * the original request and the parsed response into a ChannelBiz
 * QueryUserContentsInChannelBackEvent and posts it on the default EventBus.
 */
package unnamed;

import com.android.volley.Response;
import com.melverio.android.rourou.biz.ChannelBiz;
import com.melverio.android.rourou.biz.type.request.QueryUserContentsInChannelRequest;
import com.melverio.android.rourou.biz.type.response.QueryUserContentsInChannelResponse;
import com.melverio.android.rourou.util.EventUtils;

import de.greenrobot.event.EventBus;

/**
 * ChannelBiz.queryUserContentsInChannel's answer: handed on as a back event for ChannelBiz to read.
 */
public class QueryUserContentsInChannelListener implements Response.Listener<QueryUserContentsInChannelResponse> {

    private final ChannelBiz biz;
    /**
     * The request this answer belongs to. It is passed into the back event alongside the response.
     */
    private final QueryUserContentsInChannelRequest request;

    public QueryUserContentsInChannelListener(ChannelBiz biz, QueryUserContentsInChannelRequest request) {
        this.biz = biz;
        this.request = request;
    }

    /**
     * Volley calls this once the reply has been parsed into a QueryUserContentsInChannelResponse.
     */
    @Override
    public void onResponse(QueryUserContentsInChannelResponse response) {
        EventBus.getDefault().post(EventUtils.genBackEvent(ChannelBiz.getContext(), ChannelBiz.QueryUserContentsInChannelBackEvent.class,
                "https://203.0.113.10/user/publishListBySubject", request, response));
    }
}
