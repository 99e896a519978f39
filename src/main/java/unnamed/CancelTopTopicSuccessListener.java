/*
 * Forwards the parsed reply of TopicBiz's cancel-pin call as a back event on the default EventBus;
 * this listener does not inspect the reply's code.
 */
package unnamed;

import com.android.volley.Response;
import com.melverio.android.rourou.biz.TopicBiz;
import com.melverio.android.rourou.biz.type.request.CancelTopTopicRequest;
import com.melverio.android.rourou.biz.type.response.CancelTopTopicResponse;
import com.melverio.android.rourou.util.EventUtils;

import de.greenrobot.event.EventBus;

/**
 * TopicBiz.cancelTopTopic's answer: handed on as a back event for TopicBiz to read.
 */
public class CancelTopTopicSuccessListener implements Response.Listener<CancelTopTopicResponse> {

    private final TopicBiz biz;
    private final CancelTopTopicRequest request;

    public CancelTopTopicSuccessListener(TopicBiz biz, CancelTopTopicRequest request) {
        this.biz = biz;
        this.request = request;
    }

    @Override
    public void onResponse(CancelTopTopicResponse response) {
        // Bundling the address, the request and the response lets the subscriber match the reply
        // to the request that produced it.
        EventBus.getDefault().post(EventUtils.genBackEvent(TopicBiz.getContext(), TopicBiz.CancelTopTopicBackEvent.class,
                "https://203.0.113.10/user/cancleSetTop", request, response));
    }
}
