/*
 * Sends Volley requests described by BaseRequest objects and reports the outcome through a
 * NetResponseListener. sendRequest validates the URL and tag, builds a GsonRequest from the
 * request map and queues it under that tag, so removeRequest can cancel it later. The response
 * callbacks split success (code 0), business errors and network errors. Errors are reported
 * through the helper classes, and a toast appears only when the listener's failure or error
 * callback returns false. When a display-item list is loaded as a further page, the new items are
 * merged into the request's existing content list before the listener sees them.
 */
package com.melverio.android.rourou.biz;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.github.johnpersano.supertoasts.SuperToast;
import com.melverio.android.rourou.R;
import com.melverio.android.rourou.RootApp;
import com.melverio.android.rourou.biz.type.request.BaseRequest;
import com.melverio.android.rourou.biz.type.request.base.BaseQueryDisplayItemListRequest;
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
import com.melverio.android.rourou.util.LogUtils;
import com.melverio.android.rourou.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 封装Volley网络请求
 */
public class RequestUtil {

    private static final String TAG = "RequestUtil";

    /**
     * Built lazily from RootApp.getContext(), so all callers share one context, one request
     * manager and one toast.
     */
    private static RequestUtil sInstance;

    private final Context mContext;

    private final RequestManager mRequestManager;

    /*用于Activity中Toast*/
    private SuperToast mToast;

    private RequestUtil(Context context) {
        mContext = context;
        mRequestManager = RequestManager.getInstance(context);
        mToast = ToastUtils.genActivityToast(mContext);
    }

    public static RequestUtil getInstance() {
        if (sInstance == null) {
            synchronized (RequestUtil.class) {
                if (sInstance == null) {
                    sInstance = new RequestUtil(RootApp.getContext());
                }
            }
        }

        return sInstance;
    }


    /**
     * Throws ParamException from sendRequest when the url or tag is empty; a null reply body
     * returns early without calling any listener method, onFinally included.
     */
    public <T extends BaseDisplayItemListResponse> void queryDisplayItemList(final BaseQueryDisplayItemListRequest request, Class<T> classOfT, final NetResponseListener<T> netListener)
            throws ParamException {

        sendRequest(request, classOfT, new Response.Listener<T>() {
            @Override
            public void onResponse(T response) {
                if (response == null) {
                    return;
                }
                if (response.getCode() == 0) {
                    if (netListener != null) {
                        // On a refresh the server list is passed on unchanged; otherwise it is
                        // merged into the request's content list, and that merged list replaces
                        // the response's list.
                        if (!request.isRefresh()) {
                            response.setDisplayItemList(removeRepeatInDisplayItemList(request.getContentList(), response.getDisplayItemList()));
                        }
                        netListener.onResponseSuccess(response);
                        netListener.onFinally();
                    }
                } else {
                    // The business error is reported even when netListener is null; only the
                    // listener callbacks and the toast depend on the listener.
                    BizErrorInfo bizErrorInfo = uploadBizErrorReportToUmeng(response, request);
                    if (netListener != null) {
                        // Returning true from onResponseFailed means the listener handled the
                        // error itself, which suppresses the toast.
                        if (!netListener.onResponseFailed(bizErrorInfo)) {
                            showBizErrorInfoToast(bizErrorInfo);
                        }
                        netListener.onFinally();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.e(RootApp.getContext(), TAG, error.toString(), error);
                // Network errors are logged and reported before the listener is consulted, and a
                // true return from onResponseError suppresses the toast just as with business
                // errors.
                NetErrorInfo netErrorInfo = uploadNetErrorReportToUmeng(error, request);
                if (netListener != null) {
                    if (!netListener.onResponseError(netErrorInfo)) {
                        showNetErrorToast(netErrorInfo);
                    }
                    netListener.onFinally();
                }
            }
        });
    }


    /**
     * Same flow as queryDisplayItemList for any BaseResponse, but without the list merge.
     */
    public <T extends BaseResponse> void queryPageInfo(final BaseRequest request, Class<T> classOfT, final NetResponseListener<T> netListener)
            throws ParamException {
        sendRequest(request, classOfT, new Response.Listener<T>() {
            @Override
            public void onResponse(T response) {
                if (response == null) {
                    return;
                }
                if (response.getCode() == 0) {
                    if (netListener != null) {
                        netListener.onResponseSuccess(response);
                        netListener.onFinally();
                    }
                } else {
                    BizErrorInfo bizErrorInfo = uploadBizErrorReportToUmeng(response, request);
                    if (netListener != null) {
                        if (!netListener.onResponseFailed(bizErrorInfo)) {
                            showBizErrorInfoToast(bizErrorInfo);
                        }
                        netListener.onFinally();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.e(RootApp.getContext(), TAG, error.toString(), error);
                NetErrorInfo netErrorInfo = uploadNetErrorReportToUmeng(error, request);
                if (netListener != null) {
                    if (!netListener.onResponseError(netErrorInfo)) {
                        showNetErrorToast(netErrorInfo);
                    }
                    netListener.onFinally();
                }
            }
        });
    }

    private NetErrorInfo uploadNetErrorReportToUmeng(VolleyError error, BaseRequest request) {
        NetErrorInfo netErrorInfo = NetErrorHelper.generateInfo(mContext, error);
        NetErrorHelper.reportError(mContext, RequestUtil.class, request.getUrl(), request, netErrorInfo);
        return netErrorInfo;
    }

    private void showNetErrorToast(NetErrorInfo netErrorInfo) {
        if (netErrorInfo != null) {
            mToast.setText(netErrorInfo.getMessage());
            mToast.show();
        }
    }

    private BizErrorInfo uploadBizErrorReportToUmeng(BaseResponse response, BaseRequest request) {
        BizErrorInfo bizErrorInfo = BizErrorHelper.generateInfo(mContext, response);
        BizErrorHelper.reportError(mContext, RequestUtil.class, request.getUrl(), request, bizErrorInfo);
        return bizErrorInfo;
    }

    private void showBizErrorInfoToast(BizErrorInfo bizErrorInfo) {
        if (bizErrorInfo != null) {
            //如果是异地登录，弹成toast，同时跳转到登录界面
            if (bizErrorInfo.getCode() == 6) {
                GoUtils.toLogin(mContext);
                mToast.setText(mContext.getString(R.string.account_on_other_device));
                mToast.show();
            } else {
                mToast.setText(bizErrorInfo.getMessage());
                mToast.show();
            }
        }
    }

    /**
     * Mutates and returns oldItems: each old item whose content data equals a new item's is
     * replaced by that new item, which is then dropped from the copy, and the remaining new items
     * are appended. Example: old [A, B] and new [B2, C], where B2's data equals B's, gives [A, B2,
     * C]. A null newItems returns oldItems untouched.
     */
    private List<DisplayListItem> removeRepeatInDisplayItemList(List<DisplayListItem> oldItems, List<DisplayListItem> newItems) {

        List<DisplayListItem> copyNewLists = null;
        if (newItems != null) {
            copyNewLists = new ArrayList<DisplayListItem>(newItems);
            // Items with null content data never match, so such new items are always appended; if
            // several new items match one old item, the last one wins.
            for (int i = 0, oldCount = oldItems.size(); i < oldCount; i++) {
                for (int j = 0, newCount = newItems.size(); j < newCount; j++) {
                    Object oldData = oldItems.get(i).getContentData();
                    Object newData = newItems.get(j).getContentData();
                    if (newData != null && oldData != null && oldData.equals(newData)) {
                        oldItems.set(i, newItems.get(j));
                        // Removing from the copy keeps newItems intact, so index j stays valid
                        // throughout the inner loop.
                        copyNewLists.remove(newItems.get(j));
                    }
                }
            }

            oldItems.addAll(copyNewLists);
        }

        return oldItems;
    }

    private <T extends BaseResponse> void sendRequest(BaseRequest request, Class<T> classOfT, Response.Listener<T> responseListener, Response.ErrorListener errorListener)
            throws ParamException {
        String url = request.getUrl();
        // Validation runs before any request is built, so a bad request throws and nothing is
        // queued.
        if (TextUtils.isEmpty(url)) {
            throw new ParamException("url can not be null!");
        }
        if (TextUtils.isEmpty(request.getTag())) {
            throw new ParamException("tag can not be null!");
        }
        Map<String, String> requestMap = request.getRequestMap();
        GsonRequest<T> gsonRequest = new GsonRequest<T>(mContext, url, requestMap, classOfT, responseListener, errorListener);
        // The tag is required because it is the handle removeRequest uses to cancel the request.
        addRequest(gsonRequest, request.getTag());
    }

    public void removeRequest(String tag) {
        // Cancels through the RequestManager by the tag given at sendRequest time.
        mRequestManager.cancel(tag);
    }

    public void addRequest(Request request, String tag) {
        mRequestManager.add(request, tag);
    }
}
