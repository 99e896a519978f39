/*
 * Turns a failed Volley request of TopicBiz's unfollow call into a fore event posted on the
 * default EventBus, so subscribers learn of the error without a direct callback.
 */
package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.melverio.android.rourou.biz.TopicBiz;
import com.melverio.android.rourou.biz.type.request.CancelFollowTopicRequest;
import com.melverio.android.rourou.util.EventUtils;

import de.greenrobot.event.EventBus;

/**
 * TopicBiz.cancelFollowTopic failed on the network: the screen gets a fore event carrying the error.
 */
public class CancelFollowTopicErrorListener implements Response.ErrorListener {

    private final TopicBiz biz;
    private final CancelFollowTopicRequest request;

    public CancelFollowTopicErrorListener(TopicBiz biz, CancelFollowTopicRequest request) {
        this.biz = biz;
        this.request = request;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // EventUtils builds the event from the Volley error, the endpoint address and the request,
        // naming TopicBiz as the reporting class.
        EventBus.getDefault().post(EventUtils.genNetErrorForeEvent(TopicBiz.getContext(), TopicBiz.class,
                TopicBiz.CancelFollowTopicForeEvent.class, error, "https://203.0.113.10/user/cacleInterest", request));
    }
}
