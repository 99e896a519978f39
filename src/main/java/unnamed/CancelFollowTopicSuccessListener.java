/*
 * Passes the parsed reply of TopicBiz's unfollow call to the default EventBus as a back event,
 * leaving any check of its code to whoever subscribes.
 */
package unnamed;

import com.android.volley.Response;
import com.melverio.android.rourou.biz.TopicBiz;
import com.melverio.android.rourou.biz.type.request.CancelFollowTopicRequest;
import com.melverio.android.rourou.biz.type.response.CancelFollowTopicResponse;
import com.melverio.android.rourou.util.EventUtils;

import de.greenrobot.event.EventBus;

/**
 * TopicBiz.cancelFollowTopic's answer: handed on as a back event for TopicBiz to read.
 */
public class CancelFollowTopicSuccessListener implements Response.Listener<CancelFollowTopicResponse> {

    private final TopicBiz biz;
    private final CancelFollowTopicRequest request;

    public CancelFollowTopicSuccessListener(TopicBiz biz, CancelFollowTopicRequest request) {
        this.biz = biz;
        this.request = request;
    }

    @Override
    public void onResponse(CancelFollowTopicResponse response) {
        // The event carries the endpoint address, the original request and the response, so a
        // subscriber can tie the reply to what was sent.
        EventBus.getDefault().post(EventUtils.genBackEvent(TopicBiz.getContext(), TopicBiz.CancelFollowTopicBackEvent.class,
                "https://203.0.113.10/user/cacleInterest", request, response));
    }
}
