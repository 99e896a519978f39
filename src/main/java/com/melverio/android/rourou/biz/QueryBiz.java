/*
 * Singleton that turns request objects into Gson-parsed Volley requests queued under a tag, and
 * handles their outcome. The two query methods pair each call with listener classes that receive
 * this instance and call back through the static ...For entry points to build and report errors,
 * show them as toasts and merge paged list items. sendRequest checks URL and tag, throwing
 * ParamException, before queuing; removeRequest cancels by that same tag. One context from RootApp
 * is shared by the request manager and a single reused toast.
 */
package com.melverio.android.rourou.biz;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.github.johnpersano.supertoasts.SuperToast;
import com.melverio.android.rourou.R;
import com.melverio.android.rourou.RootApp;
import com.melverio.android.rourou.biz.type.request.BaseRequest;
import com.melverio.android.rourou.biz.type.request.base.BaseQueryPagingRequest;
import com.melverio.android.rourou.biz.type.response.BaseResponse;
import com.melverio.android.rourou.biz.type.response.base.BaseDisplayItemListResponse;
import com.melverio.android.rourou.exception.ParamException;
import com.melverio.android.rourou.net.GsonRequest;
import com.melverio.android.rourou.net.NetErrorHelper;
import com.melverio.android.rourou.net.NetErrorInfo;
import com.melverio.android.rourou.net.NetResponseListener;
import com.melverio.android.rourou.net.RequestManager;
import com.melverio.android.rourou.ui.base.DisplayListItem;
import com.melverio.android.rourou.util.GoUtils;
import com.melverio.android.rourou.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.DisplayItemListErrorListener;
import unnamed.DisplayItemListResponseListener;
import unnamed.PageInfoErrorListener;
import unnamed.PageInfoResponseListener;

public class QueryBiz {
    private final Context context;

    private final RequestManager requestManager;

    private SuperToast toast;

    private static QueryBiz sInstance;

    // Entry points used by the response and error listener classes
    public static BizErrorInfo generateBizErrorFor(QueryBiz biz, BaseResponse response, BaseRequest request) {
        return biz.generateBizError(response, request);
    }

    public static NetErrorInfo generateNetErrorFor(QueryBiz biz, VolleyError error, BaseRequest request) {
        return biz.generateNetError(error, request);
    }

    public static List mergeItemsFor(QueryBiz biz, List oldItems, List newItems) {
        return biz.mergeItems(oldItems, newItems);
    }

    public static void showBizErrorFor(QueryBiz biz, BizErrorInfo bizErrorInfo) {
        biz.showBizError(bizErrorInfo);
    }

    public static void showNetErrorFor(QueryBiz biz, NetErrorInfo netErrorInfo) {
        biz.showNetError(netErrorInfo);
    }

    /**
     * The context and the toast made from it live as long as the singleton, so every error message
     * reuses this one toast.
     */
    private QueryBiz(Context context) {
        this.context = context;
        this.requestManager = RequestManager.getInstance(context);
        this.toast = ToastUtils.genActivityToast(this.context);
    }

    public static QueryBiz getInstance() {
        // The first call builds the instance from RootApp's context; the lock with a second null
        // check keeps two threads racing on the first call from both constructing one.
        if (sInstance == null) {
            synchronized (QueryBiz.class) {
                if (sInstance == null) {
                    sInstance = new QueryBiz(RootApp.getContext());
                }
            }
        }
        return sInstance;
    }

    /**
     * 获取包含有显示列表项列表及分页信息的响应
     *
     * @param request
     * @param responseClz             具体的响应类类类
     * @param responseListener        结果的具体表现类
     * 
     * @throws ParamException
     */
    public <T extends BaseDisplayItemListResponse> void queryDisplayItemList(BaseQueryPagingRequest request,
            Class<T> responseClz, NetResponseListener<T> responseListener) throws ParamException {
        // Both listeners receive this instance and the original request, so they can report errors
        // against the request URL and merge each new page into the items already shown.
        sendRequest(request, responseClz, new DisplayItemListResponseListener(this, responseListener, request),
                new DisplayItemListErrorListener(this, request, responseListener));
    }

    /**
     * 获取包含有分页信息的响应
     *
     * @param request
     * @param responseClz             具体的响应类类类
     * @param responseListener        结果的具体表现类
     *
     * @throws ParamException
     */
    public <T extends BaseResponse> void queryPageInfo(BaseRequest request, Class<T> responseClz,
            NetResponseListener<T> responseListener) throws ParamException {
        sendRequest(request, responseClz, new PageInfoResponseListener(this, responseListener, request),
                new PageInfoErrorListener(this, request, responseListener));
    }

    // =========================================================================================
    // ========================================== Common =======================================
    // =========================================================================================

    private NetErrorInfo generateNetError(VolleyError error, BaseRequest request) {
        // The error info is reported together with the request URL before being returned, so each
        // failure is logged once, whether or not it is later shown.
        NetErrorInfo netErrorInfo = NetErrorHelper.generateInfo(context, error);

        NetErrorHelper.reportError(context, QueryBiz.class, request.getUrl(), request, netErrorInfo);

        return netErrorInfo;
    }

    private void showNetError(NetErrorInfo netErrorInfo) {
        if (netErrorInfo != null) {
            toast.setText(netErrorInfo.getMessage());
            toast.show();
        }
    }

    private BizErrorInfo generateBizError(BaseResponse response, BaseRequest request) {
        BizErrorInfo bizErrorInfo = BizErrorHelper.generateInfo(context, response);

        BizErrorHelper.reportError(context, QueryBiz.class, request.getUrl(), request, bizErrorInfo);

        return bizErrorInfo;
    }

    private void showBizError(BizErrorInfo bizErrorInfo) {
        // A null info shows nothing.
        if (bizErrorInfo != null) {
            // 6: account signed in on another device
            if (bizErrorInfo.getCode() == 6) {
                // The login screen is opened first, and the toast then shows the app's own string
                // rather than the server message.
                GoUtils.toLogin(context);

                toast.setText(context.getString(R.string.account_on_other_device));
                toast.show();
            } else {
                toast.setText(bizErrorInfo.getMessage());
                toast.show();
            }
        }
    }

    /**
     * Each old item is replaced in place by any new item whose non-null content data equals its
     * own, and that new item is dropped from itemsLeft; the remaining new items are appended in
     * order. Example: old [A, B] and new [B', C], where B' has the same content data as B, gives
     * [A, B', C]. If several new items match one old item, the last one wins. oldItems is changed
     * in place and returned, so it must be non-null and mutable; a null newItems returns it
     * unchanged.
     */
    private List<DisplayListItem> mergeItems(List<DisplayListItem> oldItems, List<DisplayListItem> newItems) {
        if (newItems != null) {
            List<DisplayListItem> itemsLeft = new ArrayList<>(newItems);
            for (int i = 0, oldCount = oldItems.size(); i < oldCount; i++) {
                for (int j = 0, newCount = newItems.size(); j < newCount; j++) {
                    Object oldContentData = oldItems.get(i).getContentData();
                    Object newContentData = newItems.get(j).getContentData();
                    if (newContentData != null && oldContentData != null && oldContentData.equals(newContentData)) {
                        oldItems.set(i, newItems.get(j));
                        itemsLeft.remove(newItems.get(j));
                    }
                }
            }
            oldItems.addAll(itemsLeft);
        }
        return oldItems;
    }

    public <T extends BaseResponse> void sendRequest(BaseRequest request, Class<T> responseClz,
            Response.Listener<T> responseListener, Response.ErrorListener errorListener) throws ParamException {
        String url = request.getUrl();
        // Both checks run before any request is built, so an invalid request is never queued.
        if (TextUtils.isEmpty(url)) {
            throw new ParamException("url can not be null!");
        }

        if (TextUtils.isEmpty(request.getTag())) {
            throw new ParamException("tag can not be null!");
        }

        Map<String, String> requestMap = request.getRequestMap();
        GsonRequest<T> gsonRequest = new GsonRequest<T>(context, url, requestMap, responseClz,
                responseListener, errorListener);
        // The tag given here is the one removeRequest needs to cancel the request.
        requestManager.add(gsonRequest, request.getTag());
    }

    public void removeRequest(String tag) {
        requestManager.cancel(tag);
    }
}
