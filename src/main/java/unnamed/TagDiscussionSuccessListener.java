/*
 * Turns a successful TagDiscussionResponse into a TopicBiz.TagDiscussionBackEvent posted on the
 * default EventBus. EventUtils builds the event from TopicBiz's context, the endpoint string, the
 * request and the response.
 */
package unnamed;

import com.android.volley.Response;
import com.melverio.android.rourou.biz.TopicBiz;
import com.melverio.android.rourou.biz.type.request.TagDiscussionRequest;
import com.melverio.android.rourou.biz.type.response.TagDiscussionResponse;
import com.melverio.android.rourou.util.EventUtils;

import de.greenrobot.event.EventBus;

/**
 * TopicBiz.tagDiscussion's answer: handed on as a back event for TopicBiz to read.
 */
public class TagDiscussionSuccessListener implements Response.Listener<TagDiscussionResponse> {

    private final TopicBiz biz;
    /**
     * Kept so the back event carries the request beside the response that answered it.
     */
    private final TagDiscussionRequest request;

    public TagDiscussionSuccessListener(TopicBiz biz, TagDiscussionRequest request) {
        this.biz = biz;
        this.request = request;
    }

    @Override
    public void onResponse(TagDiscussionResponse response) {
        // Only subscribers registered for TagDiscussionBackEvent receive it; the listener itself
        // keeps no result.
        EventBus.getDefault().post(EventUtils.genBackEvent(TopicBiz.getContext(), TopicBiz.TagDiscussionBackEvent.class,
                "https://203.0.113.10/note/commentNote", request, response));
    }
}
