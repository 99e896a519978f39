/*
 * Volley success callback for the user contents query. It packs the endpoint address, the original
 * request and the parsed response into a ChannelBiz QueryUserContentsBackEvent and posts it on the
 * default EventBus.
 */
package unnamed;

import com.android.volley.Response;
import com.melverio.android.rourou.biz.ChannelBiz;
import com.melverio.android.rourou.biz.type.request.QueryUserContentsRequest;
import com.melverio.android.rourou.biz.type.response.QueryUserContentsResponse;
import com.melverio.android.rourou.util.EventUtils;

import de.greenrobot.event.EventBus;

/**
 * ChannelBiz.queryUserContents's answer: handed on as a back event for ChannelBiz to read.
 */
public class QueryUserContentsListener implements Response.Listener<QueryUserContentsResponse> {

    private final ChannelBiz biz;
    /**
     * The request this answer belongs to. It is passed into the back event alongside the response.
     */
    private final QueryUserContentsRequest request;

    public QueryUserContentsListener(ChannelBiz biz, QueryUserContentsRequest request) {
        this.biz = biz;
        this.request = request;
    }

    /**
     * Volley calls this once the reply has been parsed into a QueryUserContentsResponse.
     */
    @Override
    public void onResponse(QueryUserContentsResponse response) {
        EventBus.getDefault().post(EventUtils.genBackEvent(ChannelBiz.getContext(), ChannelBiz.QueryUserContentsBackEvent.class,
                "https://203.0.113.10/user/publishAndCommentList", request, response));
    }
}
