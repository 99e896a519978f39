package unnamed;

import com.melverio.android.rourou.biz.QueryBiz;
import com.melverio.android.rourou.biz.type.request.BaseRequest;
import com.melverio.android.rourou.net.NetResponseListener;

/**
 * A QueryBiz list request that failed on the network; handled as PageInfoErrorListener does.
 */
public class DisplayItemListErrorListener extends PageInfoErrorListener {

    public DisplayItemListErrorListener(QueryBiz biz, BaseRequest request, NetResponseListener<?> listener) {
        super(biz, request, listener);
    }
}
