/*
 * Sends registration, auth-code, code-check, login, password-reset and social-login requests
 * through a shared Volley request manager, after throwing ParamException for any required field
 * that is empty. Each success listener wraps the URL, request and response into a back event and
 * posts it on the default EventBus. The singleton registers itself on that bus and receives the
 * event in a matching onEventAsync handler, which EventBus runs off the posting thread. The
 * handler turns it into a fore event and posts that back on the bus. Network errors skip this
 * stage and post a fore event built from the VolleyError straight away. On a response code of 0,
 * the register, login and social-login handlers store the session in preferences, try push
 * registration and reset cached body data; getInstance must be called first, since it sets the
 * shared context and request manager.
 */
package com.melverio.android.rourou.ui.view.login;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.melverio.android.rourou.RootApp;
import com.melverio.android.rourou.biz.BaseBackEvent;
import com.melverio.android.rourou.biz.BaseForeEvent;
import com.melverio.android.rourou.biz.InformationBiz;
import com.melverio.android.rourou.biz.type.request.LoginRequest;
import com.melverio.android.rourou.biz.type.request.RegisterPushRequest;
import com.melverio.android.rourou.biz.type.request.ResetPasswordRequest;
import com.melverio.android.rourou.biz.type.request.SendAuthCodeRequest;
import com.melverio.android.rourou.biz.type.request.SocialLoginRequest;
import com.melverio.android.rourou.biz.type.request.VerifyAuthCodeRequest;
import com.melverio.android.rourou.biz.type.response.LoginResponse;
import com.melverio.android.rourou.biz.type.response.RegisterResponse;
import com.melverio.android.rourou.biz.type.response.ResetPasswordResponse;
import com.melverio.android.rourou.biz.type.response.SendAuthCodeResponse;
import com.melverio.android.rourou.biz.type.response.VerifyAuthCodeResponse;
import com.melverio.android.rourou.exception.ParamException;
import com.melverio.android.rourou.net.GsonRequest;
import com.melverio.android.rourou.net.RequestManager;
import com.melverio.android.rourou.util.EventUtils;
import com.melverio.android.rourou.util.PreferenceUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * 登陆、注册相关
 */
public class LoginRegisterBiz {
    /**
     * Volatile so that, under the double-checked locking in getInstance, a thread outside the lock
     * never sees a partly built instance.
     */
    private static volatile LoginRegisterBiz sInstance;
    /**
     * Both statics are set once, by the first getInstance call; a context passed in a later call
     * is ignored.
     */
    private static RequestManager sRequestManager;
    private static Context sContext;

    /**
     * Double-checked locking: only the first call, seen under the lock, builds the instance,
     * fetches the request manager and registers on the bus, so the onEventAsync handlers are
     * subscribed exactly once.
     */
    public static LoginRegisterBiz getInstance(Context context) {
        if (sInstance == null) {
            // Synchronizes on RequestManager.class, so any other code holding that class monitor
            // shares this lock.
            synchronized (RequestManager.class) {
                if (sInstance == null) {
                    sContext = context;
                    sInstance = new LoginRegisterBiz();
                    sRequestManager = RequestManager.getInstance(sContext);
                    // Without this registration the back events posted by the listeners below
                    // would reach no handler here, and no fore event would ever be posted for the
                    // UI.
                    EventBus.getDefault().register(sInstance);
                }
            }
        }
        return sInstance;
    }

    /**
     * 判断注册后向信鸽post信息
     */
    private void registerXGPush() {
        // The device token and session token are both read from preferences; registration is
        // skipped if either holds the literal "string_default".
        String deviceToken = PreferenceUtils.getString(RootApp.getContext(), "push_device_token", false);
        String token = PreferenceUtils.getToken(RootApp.getContext());
        if ("string_default".equals(token)||"string_default".equals(deviceToken)){
            return;
        }
        RegisterPushRequest request = new RegisterPushRequest();
        request.setToken(token);
        request.setDeviceToken(deviceToken);
        request.setOs("android");
        try {
            // A ParamException from registerPush is caught so that the login or register handler
            // calling this still goes on to post its fore event.
            InformationBiz.getInstance(RootApp.getContext()).registerPush(request);
        } catch (ParamException e) {
            // On that failure the flag is written as false; the handlers have already set it false
            // before calling here.
            PreferenceUtils.setBoolean(RootApp.getContext(), "is_register_push", false, false);
        }
    }

    /**
     * Overwrites the cached sex, height and current weight with fixed values rather than removing
     * the keys, so later reads get these numbers until new data is saved.
     */
    private void clearUserData() {
        PreferenceUtils.setInt(sContext, "sex", -9999999, false);
        PreferenceUtils.setInt(sContext, "height", -9999999, false);
        PreferenceUtils.setFloat(sContext, "current_weight", -0.999999F, false);
    }

    /**
     * 手机注册
     */
    public void register(@NonNull final RegisterRequestParam request) throws ParamException {
        if (TextUtils.isEmpty(request.getAccount())) {
            throw new ParamException("account不能为空");
        }
        if (TextUtils.isEmpty(request.getPassword())) {
            throw new ParamException("password不能为空");
        }
        if (TextUtils.isEmpty(request.getCode())) {
            throw new ParamException("code不能为空");
        }
        // url and request are final so the anonymous listeners can pass them to the event
        // builders.
        final String url = "https://api.service.example/user/registV2";
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("userName", request.getAccount());
        paramsMap.put("password", request.getPassword());
        paramsMap.put("code", request.getCode());
        GsonRequest<RegisterResponse> gsonRequest = new GsonRequest<>(sContext,
                url,
                paramsMap,
                RegisterResponse.class,
                new Response.Listener<RegisterResponse>() {
                    @Override
                    public void onResponse(RegisterResponse response) {
                        // The back event is handled by onEventAsync(RegisterBackEvent), which
                        // decides between success and business error.
                        RegisterBackEvent backEvent = EventUtils.genBackEvent(sContext, RegisterBackEvent.class, url, request, response);
                        EventBus.getDefault().post(backEvent);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A transport failure produces a fore event directly and so bypasses the
                        // preference writes done on success.
                        RegisterForeEvent foreEvent = EventUtils.genNetErrorForeEvent(sContext, LoginRegisterBiz.class, RegisterForeEvent.class, error, url, request);
                        EventBus.getDefault().post(foreEvent);
                    }
                });
        // Queuing is the last step, so a ParamException thrown above means nothing is sent and no
        // event is posted.
        sRequestManager.add(gsonRequest, null);
    }

    /**
     * 发送验证码
     */
    public void sendAuthCode(final SendAuthCodeRequest request) throws ParamException {
        if (request == null) {
            throw new ParamException("request不能为空");
        }
        if (TextUtils.isEmpty(request.getPhone())) {
            throw new ParamException("phone不能为空");
        }
        if (TextUtils.isEmpty(request.getAction())) {
            throw new ParamException("action不能为空");
        }
        final String url = "https://api.service.example/user/SendMobileVerificationCode";
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("mobile", request.getPhone());
        paramsMap.put("action", request.getAction());
        GsonRequest<SendAuthCodeResponse> gsonRequest = new GsonRequest<>(sContext,
                url,
                paramsMap,
                SendAuthCodeResponse.class,
                new Response.Listener<SendAuthCodeResponse>() {
                    @Override
                    public void onResponse(SendAuthCodeResponse response) {
                        SendAuthCodeBackEvent backEvent = EventUtils.genBackEvent(sContext, SendAuthCodeBackEvent.class, url, request, response);
                        EventBus.getDefault().post(backEvent);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        SendAuthCodeForeEvent foreEvent = EventUtils.genNetErrorForeEvent(sContext, LoginRegisterBiz.class, SendAuthCodeForeEvent.class, error, url, request);
                        EventBus.getDefault().post(foreEvent);
                    }
                });
        sRequestManager.add(gsonRequest, null);
    }

    /**
     * 验证码校验
     */
    public void verifyAuthCode(final VerifyAuthCodeRequest request) throws ParamException {
        if (request == null) {
            throw new ParamException("request不能为空");
        }
        if (TextUtils.isEmpty(request.getPhone())) {
            throw new ParamException("phone不能为空");
        }
        final String url = "https://api.service.example/user/CheckMobilVerificationCode";
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("mobile", request.getPhone());
        paramsMap.put("code", String.valueOf(request.getCode()));
        GsonRequest<VerifyAuthCodeResponse> gsonRequest = new GsonRequest<>(sContext,
                url,
                paramsMap,
                VerifyAuthCodeResponse.class,
                new Response.Listener<VerifyAuthCodeResponse>() {
                    @Override
                    public void onResponse(VerifyAuthCodeResponse response) {
                        VerifyAuthCodeBackEvent backEvent = EventUtils.genBackEvent(sContext, VerifyAuthCodeBackEvent.class, url, request, response);
                        EventBus.getDefault().post(backEvent);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        VerifyAuthCodeForeEvent foreEvent = EventUtils.genNetErrorForeEvent(sContext, LoginRegisterBiz.class, VerifyAuthCodeForeEvent.class, error, url, request);
                        EventBus.getDefault().post(foreEvent);
                    }
                });
        sRequestManager.add(gsonRequest, null);
    }

    /**
     * 账号密码登陆
     */
    public void login(final LoginRequest request) throws ParamException {
        if (request == null) {
            throw new ParamException("request不能为空");
        }
        if (TextUtils.isEmpty(request.getAccount())) {
            throw new ParamException("account不能为空");
        }
        if (TextUtils.isEmpty(request.getPassword())) {
            throw new ParamException("password不能为空");
        }
        final String url = "https://api.service.example/user/login";
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("userName", request.getAccount());
        paramsMap.put("password", request.getPassword());
        GsonRequest<LoginResponse> gsonRequest = new GsonRequest<>(sContext,
                url,
                paramsMap,
                LoginResponse.class,
                new Response.Listener<LoginResponse>() {
                    @Override
                    public void onResponse(LoginResponse response) {
                        LoginBackEvent backEvent = EventUtils.genBackEvent(sContext, LoginBackEvent.class, url, request, response);
                        EventBus.getDefault().post(backEvent);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        LoginForeEvent foreEvent = EventUtils.genNetErrorForeEvent(sContext, LoginRegisterBiz.class, LoginForeEvent.class, error, url, request);
                        EventBus.getDefault().post(foreEvent);
                    }
                });
        sRequestManager.add(gsonRequest, null);
    }

    /**
     * 重置密码
     */
    public void resetPassword(final ResetPasswordRequest request) throws ParamException {
        if (request == null) {
            throw new ParamException("request不能为空");
        }
        if (TextUtils.isEmpty(request.getPhone())) {
            throw new ParamException("phone不能为空");
        }
        if (TextUtils.isEmpty(request.getPassword())) {
            throw new ParamException("password不能为空");
        }
        final String url = "https://api.service.example/user/ResetPwd";
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("mobile", request.getPhone());
        paramsMap.put("password", request.getPassword());
        GsonRequest<ResetPasswordResponse> gsonRequest = new GsonRequest<>(sContext,
                url,
                paramsMap,
                ResetPasswordResponse.class,
                new Response.Listener<ResetPasswordResponse>() {
                    @Override
                    public void onResponse(ResetPasswordResponse response) {
                        ResetPasswordBackEvent backEvent = EventUtils.genBackEvent(sContext, ResetPasswordBackEvent.class, url, request, response);
                        EventBus.getDefault().post(backEvent);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ResetPasswordForeEvent foreEvent = EventUtils.genNetErrorForeEvent(sContext, LoginRegisterBiz.class, ResetPasswordForeEvent.class, error, url, request);
                        EventBus.getDefault().post(foreEvent);
                    }
                });
        sRequestManager.add(gsonRequest, null);
    }

    /**
     * 第三方登录、注册
     */
    public void socialLogin(@NonNull final SocialLoginRequest request) throws ParamException {
        if (TextUtils.isEmpty(request.getType())) {
            throw new ParamException("类型不能为空!");
        }
        if (TextUtils.isEmpty(request.getData())) {
            throw new ParamException("password不能为空!");
        }
        final String url = "https://api.service.example/user/SocialLogin";
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("type", request.getType());
        paramsMap.put("data", request.getData());
        GsonRequest<LoginResponse> gsonRequest = new GsonRequest<>(sContext,
                url,
                paramsMap,
                LoginResponse.class,
                new Response.Listener<LoginResponse>() {
                    @Override
                    public void onResponse(LoginResponse response) {
                        SocialLoginBackEvent backEvent = EventUtils.genBackEvent(sContext, SocialLoginBackEvent.class, url, request, response);
                        EventBus.getDefault().post(backEvent);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        SocialLoginForeEvent foreEvent = EventUtils.genNetErrorForeEvent(sContext, LoginRegisterBiz.class, SocialLoginForeEvent.class, error, url, request);
                        EventBus.getDefault().post(foreEvent);
                    }
                });
        sRequestManager.add(gsonRequest, null);
    }

    /*********************后台处理*************************/
    public void onEventAsync(RegisterBackEvent backEvent) {
        RegisterForeEvent foreEvent = EventUtils.genBizForeEvent(sContext, RegisterForeEvent.class, backEvent);
        RegisterRequestParam request = (RegisterRequestParam) backEvent.getRequest();
        RegisterResponse response = (RegisterResponse) backEvent.getResponse();
        // Code 0 means success; any other value, e.g. 1, takes the else branch and posts the error
        // variant of the fore event instead.
        if (response.getCode() == 0) {
            //注册成功，保存账号，将是否第三方登陆置为false，保存token和userID
            PreferenceUtils.setAccount(sContext, request.getAccount());
            PreferenceUtils.setBoolean(sContext, "is_social_login", false, false);
            // The token must be stored before registerXGPush runs, because that method reads it
            // back from preferences and returns early if it is still unset.
            PreferenceUtils.setToken(sContext, response.getData().getToken());
            PreferenceUtils.setUserId(sContext, response.getData().getUserId());
            PreferenceUtils.setBoolean(sContext, "is_register_push", false, false);
            registerXGPush();
            //清除之前的用户数据
            clearUserData();
        } else {
            // The fore event is replaced, not discarded, so exactly one fore event is posted below
            // whichever branch runs.
            foreEvent = (RegisterForeEvent) EventUtils.genBizErrorForeEvent(sContext, LoginRegisterBiz.class, foreEvent);
        }
        // Posted after the preference writes, so a subscriber reacting to success reads the new
        // token and user ID.
        EventBus.getDefault().post(foreEvent);
    }

    /**
     * No state is stored for this reply; a nonzero code only swaps in the business-error fore
     * event.
     */
    public void onEventAsync(SendAuthCodeBackEvent backEvent) {
        SendAuthCodeForeEvent foreEvent = EventUtils.genBizForeEvent(sContext, SendAuthCodeForeEvent.class, backEvent);
        SendAuthCodeResponse response = (SendAuthCodeResponse) foreEvent.getResponse();
        if (response.getCode() != 0) {
            foreEvent = (SendAuthCodeForeEvent) EventUtils.genBizErrorForeEvent(sContext, LoginRegisterBiz.class, foreEvent);
        }
        EventBus.getDefault().post(foreEvent);
    }

    /**
     * Same shape as the auth-code handler: nothing is persisted, and a nonzero code yields the
     * error fore event.
     */
    public void onEventAsync(VerifyAuthCodeBackEvent backEvent) {
        VerifyAuthCodeForeEvent foreEvent = EventUtils.genBizForeEvent(sContext, VerifyAuthCodeForeEvent.class, backEvent);
        VerifyAuthCodeResponse response = (VerifyAuthCodeResponse) foreEvent.getResponse();
        if (response.getCode() != 0) {
            foreEvent = (VerifyAuthCodeForeEvent) EventUtils.genBizErrorForeEvent(sContext, LoginRegisterBiz.class, foreEvent);
        }
        EventBus.getDefault().post(foreEvent);
    }

    /**
     * The fore event carries the same request and response as the back event, so they are read
     * from it here.
     */
    public void onEventAsync(LoginBackEvent backEvent) {
        LoginForeEvent foreEvent = EventUtils.genBizForeEvent(sContext, LoginForeEvent.class, backEvent);
        LoginRequest request = (LoginRequest) foreEvent.getRequest();
        LoginResponse response = (LoginResponse) foreEvent.getResponse();
        if (response.getCode() == 0) {
            //登陆成功，保存账号，将是否第三方登陆置为false，保存token和userID
            PreferenceUtils.setAccount(sContext, request.getAccount());
            PreferenceUtils.setBoolean(sContext, "is_social_login", false, false);
            // Unlike registration, the login response holds the token and user ID at top level.
            PreferenceUtils.setToken(sContext, response.getToken());
            PreferenceUtils.setUserId(sContext, response.getUserId());
            //保证登陆成功后能立即post推送信息
            PreferenceUtils.setBoolean(sContext, "is_register_push", false, false);
            registerXGPush();
            //登陆成功，清除登陆之前的用户数据
            clearUserData();
        } else {
            foreEvent = (LoginForeEvent) EventUtils.genBizErrorForeEvent(sContext, LoginRegisterBiz.class, foreEvent);
        }
        EventBus.getDefault().post(foreEvent);
    }

    /**
     * A successful reset writes no preferences; only the outcome is passed on in the fore event.
     */
    public void onEventAsync(ResetPasswordBackEvent backEvent) {
        ResetPasswordForeEvent foreEvent = EventUtils.genBizForeEvent(sContext, ResetPasswordForeEvent.class, backEvent);
        ResetPasswordResponse response = (ResetPasswordResponse) foreEvent.getResponse();
        if (response.getCode() != 0) {
            foreEvent = (ResetPasswordForeEvent) EventUtils.genBizErrorForeEvent(sContext, LoginRegisterBiz.class, foreEvent);
        }
        EventBus.getDefault().post(foreEvent);
    }

    /**
     * There is no typed account for a social login, so the user ID is stored as both account and
     * user ID, with is_social_login set to true.
     */
    public void onEventAsync(SocialLoginBackEvent backEvent) {
        SocialLoginForeEvent foreEvent = EventUtils.genBizForeEvent(sContext, SocialLoginForeEvent.class, backEvent);
        LoginResponse response = (LoginResponse) foreEvent.getResponse();
        if (response.getCode() == 0) {
            //登陆成功，以userID作为账号保存，将是否第三方登陆置为true，保存token和userID
            PreferenceUtils.setAccount(sContext, response.getUserId());
            PreferenceUtils.setBoolean(sContext, "is_social_login", true, false);
            PreferenceUtils.setToken(sContext, response.getToken());
            PreferenceUtils.setUserId(sContext, response.getUserId());
            PreferenceUtils.setBoolean(sContext, "is_register_push", false, false);
            // Push registration depends on the token stored at the line above, as in the other
            // success paths.
            registerXGPush();
            //登陆成功，清除登陆之前的用户数据
            clearUserData();
        } else {
            foreEvent = (SocialLoginForeEvent) EventUtils.genBizErrorForeEvent(sContext, LoginRegisterBiz.class, foreEvent);
        }
        EventBus.getDefault().post(foreEvent);
    }

    /**
     * Each operation has a ForeEvent/BackEvent pair; the empty subclasses exist so EventBus can
     * route by type, sending back events to this class's onEventAsync handlers and fore events to
     * whatever subscribes to them.
     */
    public static class RegisterForeEvent extends BaseForeEvent {
    }

    /**
     * Back events are posted only by the success listeners; network errors never produce one.
     */
    public static class RegisterBackEvent extends BaseBackEvent {
    }

    public static class SendAuthCodeForeEvent extends BaseForeEvent {
    }

    public static class SendAuthCodeBackEvent extends BaseBackEvent {
    }

    public static class VerifyAuthCodeForeEvent extends BaseForeEvent {
    }

    public static class VerifyAuthCodeBackEvent extends BaseBackEvent {
    }

    public static class LoginForeEvent extends BaseForeEvent {

    }

    public static class LoginBackEvent extends BaseBackEvent {

    }

    public static class ResetPasswordForeEvent extends BaseForeEvent {
    }

    public static class ResetPasswordBackEvent extends BaseBackEvent {
    }

    public static class SocialLoginForeEvent extends BaseForeEvent {
    }

    public static class SocialLoginBackEvent extends BaseBackEvent {
    }
}
