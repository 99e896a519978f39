/*
 * Handles ChannelBiz's collect reply: any nonzero code becomes a BizErrorInfo that is reported,
 * and the caller's listener then gets the response together with that info, or with null when the
 * code is zero.
 */
package unnamed;

import com.android.volley.Response;
import com.melverio.android.rourou.biz.BizErrorHelper;
import com.melverio.android.rourou.biz.BizErrorInfo;
import com.melverio.android.rourou.biz.ChannelBiz;
import com.melverio.android.rourou.biz.type.request.CollectContentRequest;
import com.melverio.android.rourou.biz.type.response.CollectContentResponse;
import com.melverio.android.rourou.net.NetListener;

/**
 * ChannelBiz.collectContent's answer: a refusal is reported, then the caller's listener gets the answer.
 */
public class CollectContentListener implements Response.Listener<CollectContentResponse> {

    private final ChannelBiz biz;
    private final CollectContentRequest request;
    private final NetListener listener;

    public CollectContentListener(ChannelBiz biz, CollectContentRequest request, NetListener listener) {
        this.biz = biz;
        this.request = request;
        this.listener = listener;
    }

    @Override
    public void onResponse(CollectContentResponse response) {
        // Stays null when the code is 0, so the listener can recognise success by a null error.
        BizErrorInfo errorInfo = null;
        if (response.getCode() != 0) {
            errorInfo = BizErrorHelper.generateInfo(ChannelBiz.getContext(), response);
            BizErrorHelper.reportError(ChannelBiz.getContext(), ChannelBiz.class, "https://203.0.113.10/note/collect",
                    request, errorInfo);
        }
        // A null listener is allowed; by this point any refusal has already been reported.
        if (listener != null) {
            listener.onResponse(response, errorInfo);
        }
    }
}
