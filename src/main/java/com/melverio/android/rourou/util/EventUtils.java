/*
 * Builds the event objects that carry a request's outcome between background and foreground code,
 * creating each one by reflection from a caller-supplied class. genBackEvent wraps a url, request
 * and response, and genBizForeEvent turns such a back event into a successful fore event.
 * genRequestSuccessForeEvent builds a successful fore event straight from a request and response.
 * The two genNetErrorForeEvent overloads first build and report a NetErrorInfo, then return a
 * failed fore event. genBizErrorForeEvent takes an already built fore event, marks it failed, and
 * attaches reported business error info.
 */
package com.melverio.android.rourou.util;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.melverio.android.rourou.biz.BaseBackEvent;
import com.melverio.android.rourou.biz.BaseForeEvent;
import com.melverio.android.rourou.biz.BizErrorHelper;
import com.melverio.android.rourou.biz.BizErrorInfo;
import com.melverio.android.rourou.biz.type.request.BaseRequest;
import com.melverio.android.rourou.biz.type.response.BaseResponse;
import com.melverio.android.rourou.net.NetErrorHelper;
import com.melverio.android.rourou.net.NetErrorInfo;

/**
 * 事件工具类
 *
 */
public final class EventUtils {

    public static final String TAG = "EventUtils";

    /**
     * Private constructor so the class cannot be instantiated; every member is static.
     */
    private EventUtils() {
    }

    /**
     * 生成后台事件对象
     *
     * @param context  应用程序上下文
     * @param clazz    后台事件类
     * @param url      请求Url
     * @param request  请求对象
     * @param response 响应对象
     * @param <T>      泛型类
     * @return 后台事件对象
     */
    public static <T extends BaseBackEvent> T genBackEvent(Context context, Class<T> clazz, String url, BaseRequest request, BaseResponse response) {
        // 参数验证
        if (context == null) {
            // Each guard throws NullPointerException naming the bad argument, so an invalid call
            // fails before any reflection or reporting happens.
            throw new NullPointerException("context不能为空");
        }
        if (clazz == null) {
            throw new NullPointerException("clazz不能为空");
        }
        // TextUtils.isEmpty treats both null and "" as missing, so an empty url is rejected as
        // well, still as a NullPointerException.
        if (TextUtils.isEmpty(url)) {
            throw new NullPointerException("url不能为空");
        }
        if (request == null) {
            // The url is appended from here on so a failure message identifies which request was
            // being handled.
            throw new NullPointerException("request不能为空, url: " + url);
        }
        if (response == null) {
            throw new NullPointerException("response不能为空, url: " + url);
        }

        // 逻辑处理
        T backEvt = null;

        try {
            // newInstance needs an accessible no-argument constructor on clazz; an abstract class,
            // interface or inaccessible constructor ends in one of the catch blocks below.
            backEvt = clazz.newInstance();
            backEvt.setUrl(url);
            backEvt.setRequest(request);
            backEvt.setResponse(response);
        } catch (InstantiationException e) {
            // Reflection failures are only logged, leaving backEvt null, so the caller receives
            // null instead of an exception.
            LogUtils.e(context, TAG, "反射异常", e);
        } catch (IllegalAccessException e) {
            LogUtils.e(context, TAG, "反射异常", e);
        }

        // 外界需要判断T是否为null
        return backEvt;
    }

    /**
     * 生成网络错误前台事件对象
     *
     * @param context      应用程序上下文
     * @param bizClazz     业务类类对象
     * @param foreEvtClazz 前台事件类对象
     * @param volleyError  Volley错误
     * @param url          请求Url
     * @param request      请求对象
     * @param <T>          泛型类
     * @return 前台事件对象
     */
    public static <T extends BaseForeEvent> T genNetErrorForeEvent(Context context, Class bizClazz, Class<T> foreEvtClazz, VolleyError volleyError, String url, BaseRequest request) {
        // 参数验证
        if (context == null) {
            throw new NullPointerException("context不能为空");
        }
        if (bizClazz == null) {
            throw new NullPointerException("bizClazz不能为空");
        }
        if (foreEvtClazz == null) {
            throw new NullPointerException("foreEventClazz不能为空");
        }
        if (volleyError == null) {
            throw new NullPointerException("volleyError不能为空");
        }
        if (TextUtils.isEmpty(url)) {
            throw new NullPointerException("url不能为空");
        }
        if (request == null) {
            throw new NullPointerException("request不能为空, url: " + url);
        }

        // 逻辑处理
        // 生成错误信息，并上报
        NetErrorInfo netErrInfo = NetErrorHelper.generateInfo(context, volleyError);
        // Reporting happens before the event is built, so the error is reported even if
        // instantiation then fails and null is returned.
        NetErrorHelper.reportError(context, bizClazz, url, request, netErrInfo);

        // 生成错误事件
        T foreEvt = null;

        try {
            foreEvt = foreEvtClazz.newInstance();
            // Only the failure flag, the request and the net error info are set; url and response
            // stay unset on this event, unlike on the success events.
            foreEvt.setSuccess(false);
            foreEvt.setRequest(request);
            foreEvt.setNetError(netErrInfo);
        } catch (InstantiationException e) {
            LogUtils.e(context, TAG, "反射异常", e);
        } catch (IllegalAccessException e) {
            LogUtils.e(context, TAG, "反射异常", e);
        }

        // 外界需要判断T是否为null
        return foreEvt;
    }

    /**
     * 生成网络错误前台事件对象
     *
     * @param context      应用程序上下文
     * @param bizClazz     业务类类对象
     * @param foreEvtClazz 前台事件类对象
     * @param statusCode   HTTP状态码
     * @param throwable    异常对象
     * @param url          请求Url
     * @param <T>          泛型类
     * @return 前台事件对象
     */
    public static <T extends BaseForeEvent> T genNetErrorForeEvent(Context context, Class bizClazz, Class<T> foreEvtClazz, int statusCode, Throwable throwable, String url, BaseRequest request) {
        // 参数验证
        if (context == null) {
            throw new NullPointerException("context不能为空");
        }
        if (bizClazz == null) {
            throw new NullPointerException("bizClazz不能为空");
        }
        if (foreEvtClazz == null) {
            throw new NullPointerException("foreEventClazz不能为空");
        }
        if (throwable == null) {
            throw new NullPointerException("throwable不能为空");
        }
        if (TextUtils.isEmpty(url)) {
            throw new NullPointerException("url不能为空");
        }
        if (request == null) {
            throw new NullPointerException("request不能为空, url: " + url);
        }

        // 逻辑处理
        // 生成错误信息，并上报
        NetErrorInfo netErrInfo = NetErrorHelper.generateInfo(context, statusCode, throwable);
        // Same flow as the VolleyError overload, but the error info is built from the raw status
        // code and throwable; statusCode itself is not range-checked.
        NetErrorHelper.reportError(context, bizClazz, url, request, netErrInfo);

        // 生成错误事件
        T foreEvt = null;

        try {
            foreEvt = foreEvtClazz.newInstance();
            foreEvt.setSuccess(false);
            foreEvt.setRequest(request);
            foreEvt.setNetError(netErrInfo);
        } catch (InstantiationException e) {
            LogUtils.e(context, TAG, "反射异常", e);
        } catch (IllegalAccessException e) {
            LogUtils.e(context, TAG, "反射异常", e);
        }

        // 外界需要判断T是否为null
        return foreEvt;
    }

    /**
     * 根据后台事件生成前台事件
     *
     * @param context      应用程序上下文
     * @param foreEvtClazz 前台事件类对象
     * @param backEvt      后台事件对象
     * @param <T>          泛型类
     * @return 前台事件对象
     */
    public static <T extends BaseForeEvent> T genBizForeEvent(Context context, Class<T> foreEvtClazz, BaseBackEvent backEvt) {
        // 参数验证
        if (context == null) {
            throw new NullPointerException("context不能为空");
        }
        if (foreEvtClazz == null) {
            throw new NullPointerException("clazz不能为空");
        }
        if (backEvt == null) {
            throw new NullPointerException("backEvent不能为空");
        }

        // 逻辑处理
        T foreEvt = null;

        try {
            foreEvt = foreEvtClazz.newInstance();
            // Request, response and url are carried over from the back event, so the foreground
            // side sees the same data the background side produced.
            foreEvt.setRequest(backEvt.getRequest());
            foreEvt.setResponse(backEvt.getResponse());
            foreEvt.setUrl(backEvt.getUrl());
            foreEvt.setSuccess(true);
        } catch (InstantiationException e) {
            LogUtils.e(context, TAG, "反射异常", e);
        } catch (IllegalAccessException e) {
            LogUtils.e(context, TAG, "反射异常", e);
        }

        // 外界需要判断T是否为null
        return foreEvt;
    }

    /**
     * 根据HTTP请求成功生成前台事件
     *
     * @param context      应用程序上下文
     * @param foreEvtClazz 前台事件类对象
     * @param request      请求对象
     * @param response     响应对象
     * @param <ForeEvent>  前台事件类型
     * @return 前台事件
     */
    public static <ForeEvent extends BaseForeEvent> ForeEvent genRequestSuccessForeEvent(Context context, Class<ForeEvent> foreEvtClazz, BaseRequest request, BaseResponse response) {
        // 参数验证
        if (context == null) {
            throw new NullPointerException("context不能为空");
        }
        if (foreEvtClazz == null) {
            throw new NullPointerException("clazz不能为空");
        }
        if (request == null) {
            throw new NullPointerException("request不能为空");
        }
        // The url is read from the request itself, so a request without a url is rejected even
        // though no url argument is passed.
        if (TextUtils.isEmpty(request.getUrl())) {
            throw new NullPointerException("url不能为空");
        }
        if (response == null) {
            throw new NullPointerException("response不能为空");
        }

        // 逻辑处理
        ForeEvent foreBrdcstEvt = null;

        try {
            foreBrdcstEvt = foreEvtClazz.newInstance();
            foreBrdcstEvt.setSuccess(true);
            // The event url is taken from the request, so it always matches request.getUrl() at
            // creation time.
            foreBrdcstEvt.setUrl(request.getUrl());
            foreBrdcstEvt.setRequest(request);
            foreBrdcstEvt.setResponse(response);
        } catch (InstantiationException e) {
            LogUtils.e(context, TAG, "反射异常", e);
        } catch (IllegalAccessException e) {
            LogUtils.e(context, TAG, "反射异常", e);
        }

        // 外界需要判断foreBrdcstEvt是否为null
        return foreBrdcstEvt;
    }

    /**
     * 生成业务错误错误前台事件对象
     *
     * @param context      应用程序上下文
     * @param bizClazz     业务类类对象
     * @param foreEvent    前台事件对象
     * @param <T>          泛型类
     * @return 前台事件对象
     */
    public static <T extends BaseForeEvent> T genBizErrorForeEvent(Context context, Class bizClazz, BaseForeEvent foreEvent) {
        // 参数验证
        if (context == null) {
            throw new NullPointerException("context不能为空");
        }
        if (foreEvent == null) {
            throw new NullPointerException("foreEvent不能为空");
        }
        if (bizClazz == null) {
            throw new NullPointerException("clazz不能为空");
        }

        // 逻辑处理
        foreEvent.setSuccess(false);

        // 生成错误信息，并上报
        BizErrorInfo bizErrInfo = BizErrorHelper.generateInfo(context, foreEvent.getResponse());
        // The error info is derived from the event's existing response and reported with its url
        // and request, so the event should already carry them, for example one built by
        // genRequestSuccessForeEvent.
        BizErrorHelper.reportError(context, bizClazz, foreEvent.getUrl(), foreEvent.getRequest(), bizErrInfo);
        foreEvent.setBizError(bizErrInfo);

        // The instance passed in is modified and returned as it is; the cast to T is unchecked, so
        // a mismatched T fails with ClassCastException at the caller's assignment, not here.
        return (T) foreEvent;
    }

}
