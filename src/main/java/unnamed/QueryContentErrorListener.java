/*
 * When a single content request fails, Volley calls onErrorResponse.
 * EventUtils.genNetErrorForeEvent turns the error, the request and the endpoint address into a
 * QueryContentForeEvent with ChannelBiz.class as its source, and the event is posted on the
 * default EventBus.
 */
package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.melverio.android.rourou.biz.ChannelBiz;
import com.melverio.android.rourou.biz.type.request.QueryContentRequest;
import com.melverio.android.rourou.util.EventUtils;

import de.greenrobot.event.EventBus;

/**
 * ChannelBiz.queryContent failed on the network: the screen gets a fore event carrying the error.
 */
public class QueryContentErrorListener implements Response.ErrorListener {

    private final ChannelBiz biz;
    private final QueryContentRequest request;

    public QueryContentErrorListener(ChannelBiz biz, QueryContentRequest request) {
        this.biz = biz;
        this.request = request;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // ChannelBiz.getContext() is static, so the event's context is the same for every
        // instance.
        EventBus.getDefault().post(EventUtils.genNetErrorForeEvent(ChannelBiz.getContext(), ChannelBiz.class,
                ChannelBiz.QueryContentForeEvent.class, error, "https://203.0.113.10/note/getPostdetail", request));
    }
}
