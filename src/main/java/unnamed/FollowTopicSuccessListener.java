/*
 * Volley success callback for the follow-topic request; Volley hands it an already-typed
 * FollowTopicResponse, so it only forwards that response.
 */
package unnamed;

import com.android.volley.Response;
import com.melverio.android.rourou.biz.TopicBiz;
import com.melverio.android.rourou.biz.type.request.FollowTopicRequest;
import com.melverio.android.rourou.biz.type.response.FollowTopicResponse;
import com.melverio.android.rourou.util.EventUtils;

import de.greenrobot.event.EventBus;

/**
 * TopicBiz.followTopic's answer: handed on as a back event for TopicBiz to read.
 */
public class FollowTopicSuccessListener implements Response.Listener<FollowTopicResponse> {

    private final TopicBiz biz;
    private final FollowTopicRequest request;

    public FollowTopicSuccessListener(TopicBiz biz, FollowTopicRequest request) {
        this.biz = biz;
        this.request = request;
    }

    @Override
    public void onResponse(FollowTopicResponse response) {
        // The back event carries TopicBiz's context, the endpoint string, the request and the
        // response; the endpoint is the one shared with the channel follow, so the event class is
        // what marks it as a topic follow.
        EventBus.getDefault().post(EventUtils.genBackEvent(TopicBiz.getContext(), TopicBiz.FollowTopicBackEvent.class,
                "https://203.0.113.10/note/InterestForSubject", request, response));
    }
}
