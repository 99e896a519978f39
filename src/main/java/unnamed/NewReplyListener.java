/*
 * Volley hands the parsed NewReplyResponse to onResponse, which packs it with the request into a
 * ChannelBiz.NewReplyBackEvent through EventUtils.genBackEvent and posts it on the default
 * EventBus. The response is not inspected here, so both success and business errors are left to
 * the event's reader.
 */
package unnamed;

import com.android.volley.Response;
import com.melverio.android.rourou.biz.ChannelBiz;
import com.melverio.android.rourou.biz.type.request.NewReplyRequest;
import com.melverio.android.rourou.biz.type.response.NewReplyResponse;
import com.melverio.android.rourou.util.EventUtils;

import de.greenrobot.event.EventBus;

/**
 * ChannelBiz.newReply's answer: handed on as a back event for ChannelBiz to read.
 */
public class NewReplyListener implements Response.Listener<NewReplyResponse> {

    private final ChannelBiz biz;
    private final NewReplyRequest request;

    public NewReplyListener(ChannelBiz biz, NewReplyRequest request) {
        this.biz = biz;
        this.request = request;
    }

    @Override
    public void onResponse(NewReplyResponse response) {
        EventBus.getDefault().post(EventUtils.genBackEvent(ChannelBiz.getContext(), ChannelBiz.NewReplyBackEvent.class,
                "https://203.0.113.10/note/commentNote", request, response));
    }
}
