/*
 * Volley success callback for the user channels query. It packs the endpoint address, the original
 * request and the parsed response into a ChannelBiz QueryUserChannelBackEvent and posts it on the
 * default EventBus.
 */
package unnamed;

import com.android.volley.Response;
import com.melverio.android.rourou.biz.ChannelBiz;
import com.melverio.android.rourou.biz.type.request.QueryUserChannelsRequest;
import com.melverio.android.rourou.biz.type.response.QueryUserChannelsResponse;
import com.melverio.android.rourou.util.EventUtils;

import de.greenrobot.event.EventBus;

/**
 * ChannelBiz.queryUserChannels's answer: handed on as a back event for ChannelBiz to read.
 */
public class QueryUserChannelsListener implements Response.Listener<QueryUserChannelsResponse> {

    private final ChannelBiz biz;
    /**
     * The request this answer belongs to. It is passed into the back event alongside the response.
     */
    private final QueryUserChannelsRequest request;

    public QueryUserChannelsListener(ChannelBiz biz, QueryUserChannelsRequest request) {
        this.biz = biz;
        this.request = request;
    }

    /**
     * Volley calls this once the reply has been parsed into a QueryUserChannelsResponse.
     */
    @Override
    public void onResponse(QueryUserChannelsResponse response) {
        EventBus.getDefault().post(EventUtils.genBackEvent(ChannelBiz.getContext(), ChannelBiz.QueryUserChannelBackEvent.class,
                "https://203.0.113.10/user/publishSubjectList", request, response));
    }
}
