/*
 * Handles a Volley failure of ChannelBiz's collect call: the error becomes a NetErrorInfo, which
 * is reported with the endpoint and request and then passed, as the same object, to the caller's
 * listener.
 */
package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.melverio.android.rourou.biz.ChannelBiz;
import com.melverio.android.rourou.biz.type.request.CollectContentRequest;
import com.melverio.android.rourou.net.NetErrorHelper;
import com.melverio.android.rourou.net.NetErrorInfo;
import com.melverio.android.rourou.net.NetListener;

/**
 * ChannelBiz.collectContent failed on the network: reported, then handed to the caller's listener.
 */
public class CollectContentErrorListener implements Response.ErrorListener {

    private final ChannelBiz biz;
    private final CollectContentRequest request;
    private final NetListener listener;

    public CollectContentErrorListener(ChannelBiz biz, CollectContentRequest request, NetListener listener) {
        this.biz = biz;
        this.request = request;
        this.listener = listener;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        NetErrorInfo errorInfo = NetErrorHelper.generateInfo(ChannelBiz.getContext(), error);
        // Reporting happens even when no listener was given, so every failure is recorded.
        NetErrorHelper.reportError(ChannelBiz.getContext(), ChannelBiz.class, "https://203.0.113.10/note/collect",
                request, errorInfo);
        // The listener is optional; a null one means the caller ignores the failure.
        if (listener != null) {
            listener.onErrorResponse(errorInfo);
        }
    }
}
