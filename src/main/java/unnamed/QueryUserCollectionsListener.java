/*
 * Volley success callback for the user collections query. It packs the endpoint address, the
 * original request and the parsed response into a ChannelBiz QueryUserCollectionsBackEvent and
 * posts it on the default EventBus.
 */
package unnamed;

import com.android.volley.Response;
import com.melverio.android.rourou.biz.ChannelBiz;
import com.melverio.android.rourou.biz.type.request.QueryUserCollectionsRequest;
import com.melverio.android.rourou.biz.type.response.QueryUserCollectionsResponse;
import com.melverio.android.rourou.util.EventUtils;

import de.greenrobot.event.EventBus;

/**
 * ChannelBiz.queryUserCollections's answer: handed on as a back event for ChannelBiz to read.
 */
public class QueryUserCollectionsListener implements Response.Listener<QueryUserCollectionsResponse> {

    private final ChannelBiz biz;
    /**
     * The request this answer belongs to. It is passed into the back event alongside the response.
     */
    private final QueryUserCollectionsRequest request;

    public QueryUserCollectionsListener(ChannelBiz biz, QueryUserCollectionsRequest request) {
        this.biz = biz;
        this.request = request;
    }

    /**
     * Volley calls this once the reply has been parsed into a QueryUserCollectionsResponse.
     */
    @Override
    public void onResponse(QueryUserCollectionsResponse response) {
        EventBus.getDefault().post(EventUtils.genBackEvent(ChannelBiz.getContext(), ChannelBiz.QueryUserCollectionsBackEvent.class,
                "https://203.0.113.10/user/listUserSetGoods", request, response));
    }
}
