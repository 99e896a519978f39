package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.melverio.android.rourou.biz.QueryBiz;
import com.melverio.android.rourou.biz.type.request.BaseRequest;
import com.melverio.android.rourou.net.NetErrorInfo;
import com.melverio.android.rourou.net.NetResponseListener;

/**
 * A QueryBiz request that failed on the network: the error goes to the caller's listener and is
 * shown by QueryBiz unless the listener handles it. DisplayItemListErrorListener does the same.
 */
public class PageInfoErrorListener implements Response.ErrorListener {

    private final QueryBiz biz;

    private final BaseRequest request;

    private final NetResponseListener<?> listener;

    public PageInfoErrorListener(QueryBiz biz, BaseRequest request, NetResponseListener<?> listener) {
        this.biz = biz;
        this.request = request;
        this.listener = listener;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        NetErrorInfo netErrorInfo = QueryBiz.generateNetErrorFor(biz, error, request);
        if (listener == null) {
            return;
        }
        if (!listener.onResponseError(netErrorInfo)) {
            QueryBiz.showNetErrorFor(biz, netErrorInfo);
        }
        listener.onFinally();
    }
}
