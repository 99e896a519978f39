/*
 * Volley hands in the parsed answer, and the split is on getCode(). Once both the response and the
 * listener are present, listener.onFinally() runs after either branch. On failure, the boolean
 * that onResponseFailed returns decides whether QueryBiz also displays the business error.
 */
package unnamed;

import com.android.volley.Response;
import com.melverio.android.rourou.biz.BizErrorInfo;
import com.melverio.android.rourou.biz.QueryBiz;
import com.melverio.android.rourou.biz.type.request.BaseRequest;
import com.melverio.android.rourou.biz.type.response.BaseResponse;
import com.melverio.android.rourou.net.NetResponseListener;

/**
 * QueryBiz.queryPageInfo's answer: code 0 goes to the caller's listener, any other code becomes a
 * business error, shown by QueryBiz unless the listener handles it.
 */
public class PageInfoResponseListener<T extends BaseResponse> implements Response.Listener<T> {

    private final QueryBiz biz;

    private final NetResponseListener<T> listener;

    private final BaseRequest request;

    public PageInfoResponseListener(QueryBiz biz, NetResponseListener<T> listener, BaseRequest request) {
        this.biz = biz;
        this.listener = listener;
        this.request = request;
    }

    @Override
    public void onResponse(T response) {
        // A null response or listener returns here, and onFinally is then not called either.
        if (response == null || listener == null) {
            return;
        }
        if (response.getCode() == 0) {
            listener.onResponseSuccess(response);
        } else {
            BizErrorInfo bizErrorInfo = QueryBiz.generateBizErrorFor(biz, response, request);
            // True means the listener has dealt with the error itself, so QueryBiz shows nothing.
            // False lets QueryBiz show it.
            if (!listener.onResponseFailed(bizErrorInfo)) {
                QueryBiz.showBizErrorFor(biz, bizErrorInfo);
            }
        }
        // Runs after the success call or after any error display, for both codes.
        listener.onFinally();
    }
}
