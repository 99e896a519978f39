/*
 * Registers and unregisters the device with the XG push service and reports the device token to
 * the app server. On success, registerPush stores the token in the account preferences. Then, if
 * the "is_register_push" flag is false and both a login token and the device token are stored, it
 * sends a RegisterPushRequest through InformationBiz. unregisterPush does the same cleanup on
 * success and on failure: it resets the device token, clears the login keys and tells
 * MobclickAgent the process is ending.
 */
package com.melverio.android.rourou.util;

import com.melverio.android.rourou.RootApp;
import com.melverio.android.rourou.biz.InformationBiz;
import com.melverio.android.rourou.biz.type.request.RegisterPushRequest;
import com.melverio.android.rourou.exception.ParamException;
import com.melverio.android.rourou.ui.view.MainActivity;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;
import com.umeng.analytics.MobclickAgent;

/**
 * Title: PushUtils
 * <p/>
 * Description: 推送工具类
 */
public final class PushUtils {

    /**
     * The tag is taken from MainActivity's simple name, so these logs appear under that name.
     */
    public static final String TAG = MainActivity.class.getSimpleName();

    private PushUtils() {
    }

    public static void registerPush() {
        XGPushManager.registerPush(RootApp.getContext(), new XGIOperateCallback() {
            @Override
            public void onSuccess(Object data, int flag) {
                LogUtils.d(RootApp.getContext(), TAG, "推送服务注册成功");
                // 保存设备信息
                PreferenceUtils.setString(RootApp.getContext(), "push_device_token",
                        data.toString(), false);
                // 只有在未推送注册的情况下才进行推送注册
                boolean isRegisterPush = PreferenceUtils.getBoolean(RootApp.getContext(),
                        "is_register_push", false);
                // Within this class the flag is only ever written false, on failure, so the server
                // request is repeated on each successful registration while it stays false.
                if (!isRegisterPush) {
                    String deviceToken = PreferenceUtils.getString(RootApp.getContext(),
                            "push_device_token", false);
                    // 获取登录信息
                    String token = PreferenceUtils.getToken(RootApp.getContext());
                    // Both values must be real, not the sentinel. When signed out, the device
                    // token was not stored (it goes to the account file) and the login token is
                    // missing, so no request is sent.
                    if (!PreferenceUtils.STRING_DEFAULT.equals(token)
                            && !PreferenceUtils.STRING_DEFAULT.equals(deviceToken)) {
                        // 推送注册
                        RegisterPushRequest request = new RegisterPushRequest();
                        request.setToken(token);
                        request.setDeviceToken(deviceToken);
                        request.setOs("android");
                        try {
                            InformationBiz.getInstance(RootApp.getContext()).registerPush(request);
                        } catch (ParamException e) {
                            LogUtils.e(RootApp.getContext(), TAG, e.getMessage(), e);
                            PreferenceUtils.setBoolean(RootApp.getContext(),
                                    "is_register_push", false, false);
                        }
                    }
                }
            }

            @Override
            public void onFail(Object data, int errCode, String msg) {
                LogUtils.d(RootApp.getContext(), TAG, "推送服务注册失败, errCode : " + errCode + " msg : "
                        + msg);
            }
        });
    }

    public static void unregisterPush() {
        XGPushManager.unregisterPush(RootApp.getContext(), new XGIOperateCallback() {
            @Override
            public void onSuccess(Object data, int flag) {
                LogUtils.d(RootApp.getContext(), TAG, "推送注销成功");
                // The device token must be reset before clearLoginInfo. It lives in the account
                // file, which becomes unreachable once "account" is removed from the common file.
                PreferenceUtils.setString(RootApp.getContext(), "push_device_token",
                        PreferenceUtils.STRING_DEFAULT, false);
                PreferenceUtils.clearLoginInfo(RootApp.getContext());
                // Both outcomes run the same cleanup, so signing out goes ahead even if
                // unregistration fails.
                MobclickAgent.onKillProcess(RootApp.getContext());
            }

            @Override
            public void onFail(Object data, int errCode, String msg) {
                LogUtils.d(RootApp.getContext(), TAG, "推送注销失败");
                PreferenceUtils.setString(RootApp.getContext(), "push_device_token",
                        PreferenceUtils.STRING_DEFAULT, false);
                PreferenceUtils.clearLoginInfo(RootApp.getContext());
                MobclickAgent.onKillProcess(RootApp.getContext());
            }
        });
    }

}
