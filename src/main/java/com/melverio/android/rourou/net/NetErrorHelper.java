/*
 * Turns a failed request into a NetErrorInfo and reports it. One generateInfo maps a plain
 * Throwable and its HTTP status code to a TYPE_ constant and a localized message. The other does
 * the same for a Volley VolleyError. reportError builds a log line from that info, sends Umeng
 * events for some types and, for parse errors, attaches the request and response text to the
 * exception before reporting it.
 */
package com.melverio.android.rourou.net;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.melverio.android.rourou.R;
import com.melverio.android.rourou.biz.type.request.BaseRequest;
import com.melverio.android.rourou.util.ExceptionUtils;
import com.melverio.android.rourou.util.LogUtils;
import com.melverio.android.rourou.util.NetworkUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.NoHttpResponseException;
import org.apache.http.auth.AuthenticationException;
import org.apache.http.conn.ConnectTimeoutException;

/**
 * 网络错误辅助类
 */
public class NetErrorHelper {

    public static final String TAG = "NetErrorHelper";

    /**
     * 生成网络错误信息
     *
     * @param context   上下文环境
     * @param throwable 异常
     * @return 网络错误信息
     */
    public static NetErrorInfo generateInfo(final Context context, int statusCode, Throwable throwable) {
        // Both arguments are required; a null context or throwable raises NullPointerException
        // instead of producing an info.
        if (context == null) {
            throw new NullPointerException("context不能为空");
        }
        if (throwable == null) {
            throw new NullPointerException("throwable不能为空");
        }

        String message;
        int type;

        Resources resources = context.getResources();
        // This overload never yields TYPE_SERVER_ERROR. Its only results are timeout, no response,
        // parse error, auth failure, no connection and others.
        if (throwable instanceof ConnectTimeoutException) {

            type = NetErrorInfo.TYPE_TIMEOUT;
            message = resources.getString(R.string.timeout);

        } else if (throwable instanceof NoHttpResponseException) {

            type = NetErrorInfo.TYPE_SERVER_NO_RESPONSE;
            message = resources.getString(R.string.server_maintenance);

        } else if (throwable instanceof GsonParseError) {

            type = NetErrorInfo.TYPE_PARSE_ERROR;
            message = resources.getString(R.string.server_error);

        } else if (throwable instanceof AuthenticationException) {

            type = NetErrorInfo.TYPE_AUTH_FAILURE;
            message = resources.getString(R.string.server_error);

        } else {
            // Any other throwable is classed by the device's current connectivity. For example, a
            // failure while offline becomes TYPE_NO_CONNECTION with the network_error text, and
            // the same failure while online becomes TYPE_OTHERS.
            if (!NetworkUtils.isNetworkAvailable(context)) {
                type = NetErrorInfo.TYPE_NO_CONNECTION;
                message = resources.getString(R.string.network_error);
            } else {
                type = NetErrorInfo.TYPE_OTHERS;
                message = resources.getString(R.string.server_error);
            }
        }

        // Uses the throwable constructor, so the info's getError() is null and reportError reads
        // the status code from here.
        return new NetErrorInfo(type, message, statusCode, throwable);
    }

    /**
     * 生成网络请求错误信息
     *
     * @param context 上下文环境
     * @param error   网络请求错误
     * @return 网络请求错误信息
     */
    public static NetErrorInfo generateInfo(final Context context, VolleyError error) {
        if (context == null) {
            throw new NullPointerException("context不能为空");
        }
        if (error == null) {
            throw new NullPointerException("error不能为空");
        }

        String message;
        int type;

        Resources resources = context.getResources();

        // Order matters. In Volley, NoConnectionError is a subclass of NetworkError, so it must be
        // tested before NetworkError or it would be reported as the server not responding.
        if (error instanceof TimeoutError) {

            type = NetErrorInfo.TYPE_TIMEOUT;
            message = resources.getString(R.string.timeout);

        } else if (error instanceof ServerError) {

            type = NetErrorInfo.TYPE_SERVER_ERROR;
            message = resources.getString(R.string.server_error);

        } else if (error instanceof NoConnectionError) {

            type = NetErrorInfo.TYPE_NO_CONNECTION;
            message = resources.getString(R.string.network_error);

        } else if (error instanceof NetworkError) {

            type = NetErrorInfo.TYPE_SERVER_NO_RESPONSE;
            message = resources.getString(R.string.server_maintenance);

        } else if (error instanceof GsonParseError) {

            type = NetErrorInfo.TYPE_PARSE_ERROR;
            message = resources.getString(R.string.server_error);

        } else if (error instanceof AuthFailureError) {

            type = NetErrorInfo.TYPE_AUTH_FAILURE;
            message = resources.getString(R.string.server_error);

        } else {

            type = NetErrorInfo.TYPE_OTHERS;
            message = resources.getString(R.string.server_error);

        }

        // Uses the VolleyError constructor: the status code stays 0 and getThrowable() is null, so
        // reportError takes the code from the error's networkResponse.
        return new NetErrorInfo(type, message, error);
    }

    /**
     * 报告HTTP请求异常
     *
     * @param context   上下文环境
     * @param clazz     请求异常类
     * @param url       请求url
     * @param request   请求参数
     * @param errorInfo 网络错误信息
     */
    public static void reportError(Context context, Class clazz, String url, BaseRequest request, NetErrorInfo errorInfo) {
        // Reporting is best effort: any null argument or an empty url makes it return without
        // logging.
        if (context == null || clazz == null || TextUtils.isEmpty(url) || request == null || errorInfo == null) {
            return;
        }

        int type = errorInfo.getType();
        VolleyError error = errorInfo.getError();
        Throwable throwable = errorInfo.getThrowable();

        String msg = null;
        // Builds the status prefix. For example, a Volley error with a 500 response gives "HTTP
        // statusCode : 500, ", and a Volley error with no response gives an empty prefix.
        if (error != null) {
            NetworkResponse networkResponse = error.networkResponse;
            if (networkResponse != null) {
                msg = "HTTP statusCode : " + networkResponse.statusCode + ", ";
            } else {
                msg = "";
            }
        } else if (throwable != null) {
            msg = "HTTP statusCode : " + errorInfo.getStatusCode() + ", ";
        }

        switch (type) {

            case NetErrorInfo.TYPE_TIMEOUT:
                msg += "访问超时, url : " + url;

                // map is declared in this case, but a switch body is one scope, so later cases
                // reuse the variable and each assigns its own new map.
                Map<String, String> map = new HashMap<String, String>();
                map.put("url", url);
                MobclickAgent.onEvent(context, "server_time_out", map);
                break;

            case NetErrorInfo.TYPE_SERVER_ERROR:
                msg += "服务端异常, url : " + url + ", 请求参数 : " + request.toJson();

                map = new HashMap<String, String>();
                map.put("url", url);
                MobclickAgent.onEvent(context, "server_error", map);
                break;

            case NetErrorInfo.TYPE_SERVER_NO_RESPONSE:
                msg += "服务端无响应";

                // This event is sent without a url parameter, unlike the timeout, server error and
                // parse error events.
                MobclickAgent.onEvent(context, "server_no_response");
                break;

            case NetErrorInfo.TYPE_NO_CONNECTION:
                msg += "网络连接不可用";
                break;

            case NetErrorInfo.TYPE_PARSE_ERROR:
                // Relies on TYPE_PARSE_ERROR only being set together with a GsonParseError, which
                // both generateInfo overloads keep. Any other error or throwable here would fail
                // the cast.
                GsonParseError gsonParseError = (GsonParseError) (error != null ? error : throwable);
                msg += "服务端响应结果解析异常, url : " + url + ", 请求参数 : " + request.toJson() + ", 响应结果 : " + gsonParseError.getJson();

                map = new HashMap<String, String>();
                map.put("url", url);
                MobclickAgent.onEvent(context, "server_parse_error", map);

                // The request body, response text and url are attached to the exception before
                // MobclickAgent.reportError sends it, so the report carries them.
                ExceptionUtils.addMessage(gsonParseError, clazz, "Response-Result : " + gsonParseError.getJson());
                ExceptionUtils.addMessage(gsonParseError, clazz, "Response-Params : " + request.toJson());
                ExceptionUtils.addMessage(gsonParseError, clazz, "Server-ParserError, url : " + url);

                MobclickAgent.reportError(context, gsonParseError);
                break;

            // TYPE_AUTH_FAILURE and TYPE_OTHERS both end up here, with no analytics event.
            default:
                msg += "其他异常, url : " + url;
                break;
        }

        // Passes the Volley error only; for errors built from a Throwable this argument is null.
        LogUtils.e(context, TAG, msg, error);
    }

}
