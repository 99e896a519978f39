/*
 * Runs account operations against the server: password login, sending and checking an SMS code,
 * phone registration and password reset. Each public method checks its fields and throws
 * ParamException before anything is sent, then queues a GsonRequest; a network failure posts the
 * matching ForeEvent at once, while a parsed reply is posted as a BackEvent that this singleton,
 * registered on the default EventBus, handles in an onEventAsync method. There a response code of
 * 0 counts as success, login and registration store the new session through saveLogin, any other
 * code becomes a business-error ForeEvent, and the resulting ForeEvent is posted for the UI.
 */
package com.melverio.android.rourou.biz;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.melverio.android.rourou.biz.type.request.LoginRequest;
import com.melverio.android.rourou.biz.type.request.RegisterRequest;
import com.melverio.android.rourou.biz.type.request.ResetPasswordRequest;
import com.melverio.android.rourou.biz.type.request.SendAuthCodeRequest;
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
 * 账号: 登录, 手机注册 (发送验证码, 校验验证码, 设置密码), 重置密码
 * 登录或注册成功后保存账号, token 和 userId, 并清除上一个用户的档案数据
 */
public class AccountBiz {

    public static final String TAG = AccountBiz.class.getSimpleName();
    /**
     * volatile so that a thread which sees a non-null sInstance also sees it fully built and
     * registered on the EventBus.
     */
    private static volatile AccountBiz sInstance;
    /**
     * Taken from the first getInstance call only; contexts passed on later calls are ignored.
     */
    private static Context sContext;
    private static RequestManager sRequestManager;

    private AccountBiz() {
    }

    /**
     * Double-checked locking: the unlocked check keeps later calls lock-free, and the second check
     * inside the lock stops two first callers from both creating and registering an instance.
     */
    public static AccountBiz getInstance(Context context) {
        if (sInstance == null) {
            synchronized (AccountBiz.class) {
                if (sInstance == null) {
                    sContext = context;
                    // Fetched once with the same first context and shared by every request this
                    // class queues.
                    sRequestManager = RequestManager.getInstance(sContext);
                    AccountBiz biz = new AccountBiz();
                    // Registered before being published to sInstance, so the onEventAsync handlers
                    // are already subscribed when the first request can be made through the
                    // returned instance.
                    EventBus.getDefault().register(biz);
                    sInstance = biz;
                }
            }
        }
        return sInstance;
    }

    /**
     * 账号 (手机或邮箱) 密码登录
     */
    public void login(@NonNull final LoginRequest request) throws ParamException {
        // TextUtils.isEmpty is true for null as well as "", so either value stops the call here
        // with nothing queued.
        if (TextUtils.isEmpty(request.getAccount())) {
            throw new ParamException("account不能为空");
        }
        if (TextUtils.isEmpty(request.getPassword())) {
            throw new ParamException("password不能为空");
        }

        final String url = "https://api.app.example/user/login";
        Map<String, String> params = new HashMap<String, String>();
        // The account goes under the userName key whether it is a phone number or an email.
        params.put("userName", request.getAccount());
        params.put("password", request.getPassword());

        // The success listener does not judge the reply itself; it wraps url, request and response
        // into a LoginBackEvent so the code check and the preference writes in onEventAsync run on
        // an EventBus background thread.
        GsonRequest<LoginResponse> gsonRequest = new GsonRequest<LoginResponse>(sContext, url, params, LoginResponse.class,
                new Response.Listener<LoginResponse>() {
                    @Override
                    public void onResponse(LoginResponse response) {
                        LoginBackEvent backEvent = EventUtils.genBackEvent(sContext, LoginBackEvent.class, url, request, response);
                        EventBus.getDefault().post(backEvent);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures skip onEventAsync entirely: the ForeEvent is built from the
                // VolleyError and posted straight to subscribers.
                LoginForeEvent foreEvent = EventUtils.genNetErrorForeEvent(sContext, AccountBiz.class, LoginForeEvent.class, error, url, request);
                EventBus.getDefault().post(foreEvent);
            }
        });
        sRequestManager.add(gsonRequest, null);
    }

    /**
     * 发送手机验证码; action 为 "regist" (注册) 或 "resetPWD" (重置密码)
     */
    public void sendAuthCode(@NonNull final SendAuthCodeRequest request) throws ParamException {
        // Both phone and action must be non-empty; the action string itself is sent as given, with
        // no check against the two values above.
        if (TextUtils.isEmpty(request.getPhone())) {
            throw new ParamException("phone不能为空");
        }
        if (TextUtils.isEmpty(request.getAction())) {
            throw new ParamException("action不能为空");
        }

        final String url = "https://api.app.example/user/SendMobileVerificationCode";
        Map<String, String> params = new HashMap<String, String>();
        params.put("mobile", request.getPhone());
        params.put("action", request.getAction());

        GsonRequest<SendAuthCodeResponse> gsonRequest = new GsonRequest<SendAuthCodeResponse>(sContext, url, params, SendAuthCodeResponse.class,
                new Response.Listener<SendAuthCodeResponse>() {
                    @Override
                    public void onResponse(SendAuthCodeResponse response) {
                        SendAuthCodeBackEvent backEvent = EventUtils.genBackEvent(sContext, SendAuthCodeBackEvent.class, url, request, response);
                        EventBus.getDefault().post(backEvent);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                SendAuthCodeForeEvent foreEvent = EventUtils.genNetErrorForeEvent(sContext, AccountBiz.class, SendAuthCodeForeEvent.class, error, url, request);
                EventBus.getDefault().post(foreEvent);
            }
        });
        sRequestManager.add(gsonRequest, null);
    }

    /**
     * 校验手机验证码
     */
    public void verifyAuthCode(@NonNull final VerifyAuthCodeRequest request) throws ParamException {
        // Only the phone is checked; the code is sent as String.valueOf of whatever getCode
        // returns, with no validation here.
        if (TextUtils.isEmpty(request.getPhone())) {
            throw new ParamException("phone不能为空");
        }

        final String url = "https://api.app.example/user/CheckMobilVerificationCode";
        Map<String, String> params = new HashMap<String, String>();
        params.put("mobile", request.getPhone());
        params.put("code", String.valueOf(request.getCode()));

        GsonRequest<VerifyAuthCodeResponse> gsonRequest = new GsonRequest<VerifyAuthCodeResponse>(sContext, url, params, VerifyAuthCodeResponse.class,
                new Response.Listener<VerifyAuthCodeResponse>() {
                    @Override
                    public void onResponse(VerifyAuthCodeResponse response) {
                        VerifyAuthCodeBackEvent backEvent = EventUtils.genBackEvent(sContext, VerifyAuthCodeBackEvent.class, url, request, response);
                        EventBus.getDefault().post(backEvent);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VerifyAuthCodeForeEvent foreEvent = EventUtils.genNetErrorForeEvent(sContext, AccountBiz.class, VerifyAuthCodeForeEvent.class, error, url, request);
                EventBus.getDefault().post(foreEvent);
            }
        });
        sRequestManager.add(gsonRequest, null);
    }

    /**
     * 手机注册 (验证码已校验过)
     */
    public void register(@NonNull final RegisterRequest request) throws ParamException {
        // Registration posts the same userName and password keys as login, so account and password
        // are both required.
        if (TextUtils.isEmpty(request.getAccount())) {
            throw new ParamException("account不能为空");
        }
        if (TextUtils.isEmpty(request.getPassword())) {
            throw new ParamException("password不能为空");
        }

        final String url = "https://api.app.example/user/regist";
        Map<String, String> params = new HashMap<String, String>();
        params.put("userName", request.getAccount());
        params.put("password", request.getPassword());

        GsonRequest<RegisterResponse> gsonRequest = new GsonRequest<RegisterResponse>(sContext, url, params, RegisterResponse.class,
                new Response.Listener<RegisterResponse>() {
                    @Override
                    public void onResponse(RegisterResponse response) {
                        RegisterBackEvent backEvent = EventUtils.genBackEvent(sContext, RegisterBackEvent.class, url, request, response);
                        EventBus.getDefault().post(backEvent);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                RegisterForeEvent foreEvent = EventUtils.genNetErrorForeEvent(sContext, AccountBiz.class, RegisterForeEvent.class, error, url, request);
                EventBus.getDefault().post(foreEvent);
            }
        });
        sRequestManager.add(gsonRequest, null);
    }

    /**
     * 重置密码 (验证码已校验过)
     */
    public void resetPassword(@NonNull final ResetPasswordRequest request) throws ParamException {
        // Reset identifies the user by the mobile key rather than userName; its handler saves
        // nothing, so the stored session is left as it was.
        if (TextUtils.isEmpty(request.getPhone())) {
            throw new ParamException("phone不能为空");
        }
        if (TextUtils.isEmpty(request.getPassword())) {
            throw new ParamException("password不能为空");
        }

        final String url = "https://api.app.example/user/ResetPwd";
        Map<String, String> params = new HashMap<String, String>();
        params.put("mobile", request.getPhone());
        params.put("password", request.getPassword());

        GsonRequest<ResetPasswordResponse> gsonRequest = new GsonRequest<ResetPasswordResponse>(sContext, url, params, ResetPasswordResponse.class,
                new Response.Listener<ResetPasswordResponse>() {
                    @Override
                    public void onResponse(ResetPasswordResponse response) {
                        ResetPasswordBackEvent backEvent = EventUtils.genBackEvent(sContext, ResetPasswordBackEvent.class, url, request, response);
                        EventBus.getDefault().post(backEvent);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ResetPasswordForeEvent foreEvent = EventUtils.genNetErrorForeEvent(sContext, AccountBiz.class, ResetPasswordForeEvent.class, error, url, request);
                EventBus.getDefault().post(foreEvent);
            }
        });
        sRequestManager.add(gsonRequest, null);
    }

    /**
     * 保存新登录的账号; 推送需要为这个账号重新注册, 上一个用户的档案数据作废
     */
    private void saveLogin(String account, String token, String userId) {
        PreferenceUtils.setAccount(sContext, account);
        // A password login or registration is not a social login, so this flag is cleared together
        // with the new account.
        PreferenceUtils.setBoolean(sContext, "is_social_login", false, false);
        PreferenceUtils.setToken(sContext, token);
        PreferenceUtils.setUserId(sContext, userId);
        PreferenceUtils.setBoolean(sContext, "is_register_push", false, false);
        // Profile values are reset to the PreferenceUtils defaults rather than removed.
        PreferenceUtils.setInt(sContext, "sex", PreferenceUtils.INT_DEFAULT, false);
        PreferenceUtils.setInt(sContext, "height", PreferenceUtils.INT_DEFAULT, false);
        PreferenceUtils.setFloat(sContext, "current_weight", PreferenceUtils.FLOAT_DEFAULT, false);
    }

    // ===================================================================
    // ======================== Event Receiver ===========================
    // ===================================================================

    public void onEventAsync(LoginBackEvent backEvent) {
        // genBizForeEvent turns the back event into the ForeEvent the UI listens for; because the
        // event classes extend raw base types, request and response come back untyped and are cast
        // below.
        LoginForeEvent foreEvent = EventUtils.genBizForeEvent(sContext, LoginForeEvent.class, backEvent);

        LoginRequest request = (LoginRequest) foreEvent.getRequest();
        LoginResponse response = (LoginResponse) foreEvent.getResponse();
        if (response.getCode() == 0) {
            // Saving happens before the ForeEvent is posted, so a subscriber that receives the
            // success event can already read the new token and userId from preferences.
            saveLogin(request.getAccount(), response.getToken(), response.getUserId());
        } else {
            // Any non-zero code replaces the event with a business-error version built from it,
            // and nothing is saved.
            foreEvent = EventUtils.genBizErrorForeEvent(sContext, AccountBiz.class, foreEvent);
        }

        EventBus.getDefault().post(foreEvent);
    }

    public void onEventAsync(SendAuthCodeBackEvent backEvent) {
        SendAuthCodeForeEvent foreEvent = EventUtils.genBizForeEvent(sContext, SendAuthCodeForeEvent.class, backEvent);

        // Sending a code changes no local state, so only the response code is checked.
        if (foreEvent.getResponse().getCode() != 0) {
            foreEvent = EventUtils.genBizErrorForeEvent(sContext, AccountBiz.class, foreEvent);
        }

        EventBus.getDefault().post(foreEvent);
    }

    public void onEventAsync(VerifyAuthCodeBackEvent backEvent) {
        VerifyAuthCodeForeEvent foreEvent = EventUtils.genBizForeEvent(sContext, VerifyAuthCodeForeEvent.class, backEvent);

        // Verification only maps the response code; the verified result is not stored here.
        if (foreEvent.getResponse().getCode() != 0) {
            foreEvent = EventUtils.genBizErrorForeEvent(sContext, AccountBiz.class, foreEvent);
        }

        EventBus.getDefault().post(foreEvent);
    }

    public void onEventAsync(RegisterBackEvent backEvent) {
        RegisterForeEvent foreEvent = EventUtils.genBizForeEvent(sContext, RegisterForeEvent.class, backEvent);

        RegisterRequest request = (RegisterRequest) foreEvent.getRequest();
        RegisterResponse response = (RegisterResponse) foreEvent.getResponse();
        if (response.getCode() == 0) {
            // Registration returns token and userId inside data, unlike login; when data is null
            // the success event is still posted but nothing is saved.
            if (response.getData() != null) {
                saveLogin(request.getAccount(), response.getData().getToken(), response.getData().getUserId());
            }
        } else {
            foreEvent = EventUtils.genBizErrorForeEvent(sContext, AccountBiz.class, foreEvent);
        }

        EventBus.getDefault().post(foreEvent);
    }

    public void onEventAsync(ResetPasswordBackEvent backEvent) {
        // Reset succeeds or fails on the code alone; no preference is touched.
        ResetPasswordForeEvent foreEvent = EventUtils.genBizForeEvent(sContext, ResetPasswordForeEvent.class, backEvent);

        if (foreEvent.getResponse().getCode() != 0) {
            foreEvent = EventUtils.genBizErrorForeEvent(sContext, AccountBiz.class, foreEvent);
        }

        EventBus.getDefault().post(foreEvent);
    }

    // ===================================================================
    // =========================== Event Class ===========================
    // ===================================================================

    public static class LoginBackEvent extends BaseBackEvent {
    }

    /**
     * Each operation has a pair of events: its BackEvent is consumed only by this class's
     * onEventAsync, and its ForeEvent is what callers subscribe to and can carry a network error,
     * a business error or a success. Both extend the raw base types, which is why the handlers
     * cast getRequest and getResponse.
     */
    public static class LoginForeEvent extends BaseForeEvent {
    }

    public static class SendAuthCodeBackEvent extends BaseBackEvent {
    }

    public static class SendAuthCodeForeEvent extends BaseForeEvent {
    }

    public static class VerifyAuthCodeBackEvent extends BaseBackEvent {
    }

    public static class VerifyAuthCodeForeEvent extends BaseForeEvent {
    }

    public static class RegisterBackEvent extends BaseBackEvent {
    }

    public static class RegisterForeEvent extends BaseForeEvent {
    }

    public static class ResetPasswordBackEvent extends BaseBackEvent {
    }

    public static class ResetPasswordForeEvent extends BaseForeEvent {
    }
}
