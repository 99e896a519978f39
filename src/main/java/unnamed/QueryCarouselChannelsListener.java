/*
 * Every answer Volley delivers is posted, whatever its code. EventUtils.genBackEvent wraps the
 * request, the response and the endpoint address in a QueryCarouselChannelsBackEvent on the
 * default EventBus, instead of going straight to the screen.
 */
package unnamed;

import com.android.volley.Response;
import com.melverio.android.rourou.biz.ChannelBiz;
import com.melverio.android.rourou.biz.type.request.QueryCarouselChannelsRequest;
import com.melverio.android.rourou.biz.type.response.QueryCarouselChannelsResponse;
import com.melverio.android.rourou.util.EventUtils;

import de.greenrobot.event.EventBus;

/**
 * ChannelBiz.queryCarouselChannels's answer: handed on as a back event for ChannelBiz to read.
 */
public class QueryCarouselChannelsListener implements Response.Listener<QueryCarouselChannelsResponse> {

    private final ChannelBiz biz;
    private final QueryCarouselChannelsRequest request;

    public QueryCarouselChannelsListener(ChannelBiz biz, QueryCarouselChannelsRequest request) {
        this.biz = biz;
        this.request = request;
    }

    @Override
    public void onResponse(QueryCarouselChannelsResponse response) {
        // No check is made on the response here, so any reading of its code happens wherever the
        // back event is received.
        EventBus.getDefault().post(EventUtils.genBackEvent(ChannelBiz.getContext(), ChannelBiz.QueryCarouselChannelsBackEvent.class,
                "https://203.0.113.10/note/listTopSubjects", request, response));
    }
}
