/*
 * Turns a response's numeric code into an error descriptor, then logs and reports failures.
 * generateInfo maps code 0 to no error (null) and codes 1, 2, 11 and 6 to localized string
 * resources. Any other code keeps the response's own message. reportError takes that descriptor,
 * logs the request and response JSON, and sends analytics events only for codes 1 and 2.
 */
package com.melverio.android.rourou.biz;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.biz.type.request.BaseRequest;
import com.melverio.android.rourou.biz.type.response.BaseResponse;
import com.melverio.android.rourou.exception.BusinessException;
import com.melverio.android.rourou.util.ExceptionUtils;
import com.melverio.android.rourou.util.LogUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * 业务错误工具类
 */
public class BizErrorHelper {

    public static final String TAG = "BizErrorHelper";

    /**
     * A null context or response throws NullPointerException instead of returning, so a null
     * result comes only from code 0.
     */
    public static BizErrorInfo generateInfo(Context context, BaseResponse baseResponse) {
        if (context == null) {
            throw new NullPointerException("context不能为空");
        }
        if (baseResponse == null) {
            throw new NullPointerException("baseResponse不能为空");
        }

        BizErrorInfo bizErrorInfo = null;
        Resources resources = context.getResources();
        int code = baseResponse.getCode();

        switch (code) {
            case 0:
                // 业务无错误
                break;
            case 1:
                // 缺少参数
                String lackParamsDesc = resources.getString(R.string.lack_parameter);
                bizErrorInfo = new BizErrorInfo(code, lackParamsDesc, baseResponse);
                break;
            case 2:
                // 服务端错误
                String serverFailDesc = resources.getString(R.string.server_fail);
                bizErrorInfo = new BizErrorInfo(code, serverFailDesc, baseResponse);
                break;
            case 11:
                // 参数非法
                String illegalParamDesc = resources.getString(R.string.parameter_unavailable);
                bizErrorInfo = new BizErrorInfo(code, illegalParamDesc, baseResponse);
                break;
            case 6:
                // 帐号在其他设备登陆
                String ohterDeviceDesc = resources.getString(R.string.account_on_other_device);
                bizErrorInfo = new BizErrorInfo(code, ohterDeviceDesc, baseResponse);
                break;
            // Any unlisted code, including negative ones, keeps the server-supplied message as its
            // description. For example, code 5 yields an info with code 5 and whatever getMessage
            // returns.
            default:
                // 未知的错误
                String desc = baseResponse.getMessage();
                bizErrorInfo = new BizErrorInfo(code, desc, baseResponse);
                break;
        }

        return bizErrorInfo;
    }

    public static void reportError(Context context, Class classOfTag, String url, BaseRequest baseRequest,
        BizErrorInfo errorInfo) {
        // When any argument is null or the URL is empty, the method does nothing at all: no log
        // and no report.
        if (context != null && classOfTag != null && !TextUtils.isEmpty(url) && baseRequest != null
            && errorInfo != null) {
            int code = errorInfo.getCode();

            // 打印网络接口内容
            String errorLog = "错误代码 : " + code + ", url : " + url + ", 请求参数 : " + baseRequest.toJson()
                + ", 响应结果 : " + errorInfo.getResponse().toJson();
            LogUtils.e(context, TAG, errorLog, null);

            // 统计并上传业务错误
            if (code == 1 || code == 2) {
                HashMap<String, String> umengData = new HashMap<>();
                umengData.put("url", url);
                umengData.put("code", String.valueOf(code));
                MobclickAgent.onEvent(context, "server_parse_error", umengData);

                // The exception is never thrown. It is built only so it can be passed to
                // reportError after the response JSON, the request JSON and the code with URL are
                // added, in that order.
                BusinessException exception = new BusinessException();
                ExceptionUtils.addMessage(exception, classOfTag, "Response-Result : " + errorInfo.getResponse().toJson());
                ExceptionUtils.addMessage(exception, classOfTag, "Response-Params : " + baseRequest.toJson());
                ExceptionUtils.addMessage(exception, classOfTag, "Server-ParserError, code : " + code + ", url : " + url);
                MobclickAgent.reportError(context, exception);
            }
        }
    }

}
