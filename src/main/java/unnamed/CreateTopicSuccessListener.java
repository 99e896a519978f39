/*
 * Posts a successful create-topic response as a CreateTopicBackEvent on the default EventBus,
 * together with the request that produced it and the endpoint. The response is not checked here.
 */
package unnamed;

import com.android.volley.Response;
import com.melverio.android.rourou.biz.TopicBiz;
import com.melverio.android.rourou.biz.type.request.CreateTopicRequest;
import com.melverio.android.rourou.biz.type.response.CreateTopicResponse;
import com.melverio.android.rourou.util.EventUtils;

import de.greenrobot.event.EventBus;

/**
 * TopicBiz.createTopic's answer: handed on as a back event for TopicBiz to read.
 */
public class CreateTopicSuccessListener implements Response.Listener<CreateTopicResponse> {

    private final TopicBiz biz;
    private final CreateTopicRequest request;

    public CreateTopicSuccessListener(TopicBiz biz, CreateTopicRequest request) {
        this.biz = biz;
        this.request = request;
    }

    @Override
    public void onResponse(CreateTopicResponse response) {
        // Unlike the error path, this is a back event rather than a fore event, and it carries the
        // response unchanged.
        EventBus.getDefault().post(EventUtils.genBackEvent(TopicBiz.getContext(), TopicBiz.CreateTopicBackEvent.class,
                "https://203.0.113.10/note/PostSubject", request, response));
    }
}
