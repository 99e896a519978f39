/*
 * Turns the HTTP reply to a discussion post into event bus traffic. A success body is mapped from
 * JSON to DiscussTopicResponse and posted as TopicBiz's back event, together with the endpoint
 * string and the original request. A failure posts TopicBiz's fore event with the status code and
 * the error. Both events carry the same request, so a receiver can pair the reply with what was
 * sent.
 */
package unnamed;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.melverio.android.rourou.biz.TopicBiz;
import com.melverio.android.rourou.biz.type.request.DiscussTopicRequest;
import com.melverio.android.rourou.biz.type.response.DiscussTopicResponse;
import com.melverio.android.rourou.util.EventUtils;

import org.apache.http.Header;

import de.greenrobot.event.EventBus;

/**
 * TopicBiz.discussTopic's multipart answer: parsed and handed on as a back event, or on failure a fore event
 * carrying the error.
 */
public class DiscussTopicCallback extends AsyncHttpResponseHandler {

    private static final String URL = "https://203.0.113.10/note/revert";

    private final TopicBiz biz;
    private final DiscussTopicRequest request;

    public DiscussTopicCallback(TopicBiz biz, DiscussTopicRequest request) {
        this.biz = biz;
        this.request = request;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        // new String(byte[]) decodes the body with the platform's default charset before Gson maps
        // it.
        DiscussTopicResponse response = new Gson().fromJson(new String(responseBody), DiscussTopicResponse.class);
        EventBus.getDefault().post(EventUtils.genBackEvent(TopicBiz.getContext(), TopicBiz.DiscussTopicBackEvent.class,
                URL, request, response));
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        EventBus.getDefault().post(EventUtils.genNetErrorForeEvent(TopicBiz.getContext(), TopicBiz.class,
                TopicBiz.DiscussTopicForeEvent.class, statusCode, error, URL, request));
    }
}
