package unnamed;

import com.melverio.android.rourou.biz.QueryBiz;
import com.melverio.android.rourou.biz.type.request.base.BaseQueryPagingRequest;
import com.melverio.android.rourou.biz.type.response.base.BaseDisplayItemListResponse;
import com.melverio.android.rourou.net.NetResponseListener;

/**
 * QueryBiz.queryDisplayItemList's answer: a next page (not a refresh) is merged into the items the
 * request carries before the listener gets it; otherwise as PageInfoResponseListener.
 */
public class DisplayItemListResponseListener<T extends BaseDisplayItemListResponse> extends PageInfoResponseListener<T> {

    private final QueryBiz biz;

    private final BaseQueryPagingRequest request;

    public DisplayItemListResponseListener(QueryBiz biz, NetResponseListener<T> listener, BaseQueryPagingRequest request) {
        super(biz, listener, request);
        this.biz = biz;
        this.request = request;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onResponse(T response) {
        if (response != null && response.getCode() == 0 && !request.isRefresh() && request.getContentList() != null) {
            response.setDisplayItemList(QueryBiz.mergeItemsFor(biz, request.getContentList(), response.getDisplayItemList()));
        }
        super.onResponse(response);
    }
}
