/*
 * A Volley POST whose form parameters come from the given map and whose URL first goes through
 * ServerAddress.route. The response body is parsed with one shared Gson into classOfT, and any
 * failure is reported as a GsonParseError.
 */
package com.melverio.android.rourou.net;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.melverio.android.rourou.util.LogUtils;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * 以 POST 发送参数, 用 Gson 把响应解析为 classOfT 的 Volley 请求; 解析失败时交出 GsonParseError
 */
public class GsonRequest<T> extends Request<T> {

    private static final String TAG = "GsonRequest";

    /**
     * Gson instances are thread-safe, so one instance serves every request.
     */
    private static final Gson GSON = new Gson();

    private final Context mContext;
    private final Map<String, String> mParams;
    private final Class<T> mClassOfT;
    private final Response.Listener<T> mListener;

    public GsonRequest(Context context, String url, Map<String, String> params, Class<T> classOfT,
                       Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(Method.POST, ServerAddress.route(url), errorListener);
        mContext = context;
        mParams = params;
        mClassOfT = classOfT;
        mListener = listener;
        // 参数不同的 POST 请求共用一个 url, 不能缓存
        setShouldCache(false);
    }

    @Override
    protected Map<String, String> getParams() {
        return mParams;
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        String json;
        try {
            // Decodes with the charset of the Content-Type header, or UTF-8 when none is given; an
            // unknown charset falls back to the platform default.
            json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            json = new String(response.data);
        }
        try {
            T result = GSON.fromJson(json, mClassOfT);
            // Gson returns null for an empty body, which is reported as a parse error rather than
            // as a null success.
            if (result == null) {
                return Response.error(new GsonParseError(json, new JsonParseException("empty response")));
            }
            return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
        } catch (JsonParseException e) {
            // JsonSyntaxException is a subclass, so malformed text also ends here; the body is
            // logged along with the URL.
            LogUtils.e(mContext, TAG, "response of " + getUrl() + " : " + json, e);
            return Response.error(new GsonParseError(json, e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        // With no listener, a successful result is dropped.
        if (mListener != null) {
            mListener.onResponse(response);
        }
    }
}
