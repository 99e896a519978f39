/*
 * The async-http base handler runs parseResponse on the raw body and then calls onSuccess or
 * onFailure. On success, the parsed NewContentResponse is wrapped with the request into a
 * NewContentBackEvent. On failure, the status code and throwable are wrapped into a
 * NewContentForeEvent. Both are posted on the default EventBus, and no business-level check is
 * made here.
 */
package unnamed;

import com.google.gson.Gson;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.melverio.android.rourou.biz.ChannelBiz;
import com.melverio.android.rourou.biz.type.request.NewContentRequest;
import com.melverio.android.rourou.biz.type.response.NewContentResponse;
import com.melverio.android.rourou.util.EventUtils;

import org.apache.http.Header;

import de.greenrobot.event.EventBus;

/**
 * ChannelBiz.newContent's multipart post: the answer goes on as a back event, a failure as a fore event
 * carrying the error.
 */
public class NewContentResponseHandler extends BaseJsonHttpResponseHandler<NewContentResponse> {

    /**
     * Both events carry this same endpoint.
     */
    private static final String URL = "https://203.0.113.10/note/revert";

    private final ChannelBiz biz;
    private final NewContentRequest request;

    public NewContentResponseHandler(ChannelBiz biz, NewContentRequest request) {
        this.biz = biz;
        this.request = request;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, NewContentResponse response) {
        EventBus.getDefault().post(EventUtils.genBackEvent(ChannelBiz.getContext(), ChannelBiz.NewContentBackEvent.class,
                URL, request, response));
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData,
                          NewContentResponse errorResponse) {
        EventBus.getDefault().post(EventUtils.genNetErrorForeEvent(ChannelBiz.getContext(), ChannelBiz.class,
                ChannelBiz.NewContentForeEvent.class, statusCode, throwable, URL, request));
    }

    @Override
    protected NewContentResponse parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
        // The same Gson parse serves success and failure bodies, since isFailure is not read. A
        // new Gson instance is built on every call.
        return new Gson().fromJson(rawJsonData, NewContentResponse.class);
    }
}
