/*
 * Forwards a successful TopTopicResponse as a TopicBiz.TopTopicBackEvent on the default EventBus,
 * leaving its handling to the subscribers of that event type.
 */
package unnamed;

import com.android.volley.Response;
import com.melverio.android.rourou.biz.TopicBiz;
import com.melverio.android.rourou.biz.type.request.TopTopicRequest;
import com.melverio.android.rourou.biz.type.response.TopTopicResponse;
import com.melverio.android.rourou.util.EventUtils;

import de.greenrobot.event.EventBus;

/**
 * TopicBiz.topTopic's answer: handed on as a back event for TopicBiz to read.
 */
public class TopTopicSuccessListener implements Response.Listener<TopTopicResponse> {

    private final TopicBiz biz;
    /**
     * Kept from the call site so the back event pairs the response with the request that produced
     * it.
     */
    private final TopTopicRequest request;

    public TopTopicSuccessListener(TopicBiz biz, TopTopicRequest request) {
        this.biz = biz;
        this.request = request;
    }

    @Override
    public void onResponse(TopTopicResponse response) {
        EventBus.getDefault().post(EventUtils.genBackEvent(TopicBiz.getContext(), TopicBiz.TopTopicBackEvent.class,
                "https://203.0.113.10/user/topInterest", request, response));
    }
}
