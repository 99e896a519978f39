/*
 * Volley success callback for the select-contents query. It packs the endpoint address, the
 * original request and the parsed response into a ChannelBiz QuerySelectContentsBackEvent and
 * posts it on the default EventBus.
 */
package unnamed;

import com.android.volley.Response;
import com.melverio.android.rourou.biz.ChannelBiz;
import com.melverio.android.rourou.biz.type.request.QuerySelectContentsRequest;
import com.melverio.android.rourou.biz.type.response.QuerySelectContentsResponse;
import com.melverio.android.rourou.util.EventUtils;

import de.greenrobot.event.EventBus;

/**
 * ChannelBiz.querySelectContents's answer: handed on as a back event for ChannelBiz to read.
 */
public class QuerySelectContentsListener implements Response.Listener<QuerySelectContentsResponse> {

    private final ChannelBiz biz;
    /**
     * The request this answer belongs to. It is passed into the back event alongside the response.
     */
    private final QuerySelectContentsRequest request;

    public QuerySelectContentsListener(ChannelBiz biz, QuerySelectContentsRequest request) {
        this.biz = biz;
        this.request = request;
    }

    /**
     * Volley calls this once the reply has been parsed into a QuerySelectContentsResponse.
     */
    @Override
    public void onResponse(QuerySelectContentsResponse response) {
        EventBus.getDefault().post(EventUtils.genBackEvent(ChannelBiz.getContext(), ChannelBiz.QuerySelectContentsBackEvent.class,
                "https://203.0.113.10/poster/getEmboldened", request, response));
    }
}
