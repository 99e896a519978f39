/*
 * Process-wide singleton that wires up authentication. The first init or initWithoutService call
 * records the module version, initialises preferences, creates the AuthProvider, starts LWP with
 * or without its service, and subscribes a kickout handler to /push/kickout. Later init calls do
 * nothing because authProvider is already set, and both init methods are synchronized so two
 * threads cannot initialise twice. Most public operations delegate to AuthProvider after
 * checkInitialize; the getters and package-private helpers instead return null or do nothing
 * before init.
 */
package com.alibaba.wukong.auth;

import android.content.Context;
import android.util.Log;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.WKManager;
import com.alibaba.wukong.utils.PrefsTools;
import com.selrovel.protocol.android.Extension;
import com.selrovel.protocol.android.LWP;

public final class AuthService {

	private static final String VERSION_MODULE = "au";
	public static final int VERSION_INT = 13;
	public static final String VERSION = "2.2.3";

	private static final String TAG = "AuthService";
	
    public Context mContext;
	private AuthProvider authProvider;
	private DeviceInfo mDeviceInfo;

    /**
     * The holder class delays creating the instance until getInstance is first called, relying on
     * the JVM's class-initialisation guarantee.
     */
    static class InstanceHolder {
		public static AuthService sInstance = new AuthService();

		private InstanceHolder() {}
	}

	public static AuthService getInstance() {
		return InstanceHolder.sInstance;
	}

	private AuthService() {}

	public synchronized void init(Context context) {
		if (authProvider == null) {
			doInit(context, true, null);
			Log.d(TAG, "init success.");
		}
	}

	public synchronized void initWithoutService(Context context, Extension extension) {
		if (authProvider == null) {
			doInit(context, false, extension);
			Log.d(TAG, "init success without service.");
		}
	}
	
	private void doInit(Context context, boolean withService, Extension extension){
        // mContext and everything else below receive the application context.
        this.mContext = context.getApplicationContext();
        WKManager.setVersion(VERSION_MODULE, VERSION_INT);
	    context = context.getApplicationContext();
        PrefsTools.getInstance().init(context);

        // Created after PrefsTools is initialised and before LWP starts. The same instance is
        // handed to the kickout handler, so that handler works with the provider this service
        // uses.
        authProvider = new AuthProvider(context);

		if (withService) {
			LWP.initialize(context);
		} else {
			LWP.initializeWithoutService(context, extension);
		}

        LWP.subscribe("/push/kickout", new KickoutHandler(authProvider));

        // created only for the side effects of its constructor
        new AuthInitializer();
	}

	/**
	 * Throws IllegalStateException for any delegating call made before init or initWithoutService.
	 */
	private void checkInitialize() {
		if (authProvider == null) {
			throw new IllegalStateException("init should be invoked first!");
		}
	}
	
	/**
	 * @deprecated use {@link #login(ALoginParam, com.alibaba.wukong.Callback)} instead.
	 */
	@Deprecated
	public void login(LoginParam loginParam, Callback<AuthInfo> callback) {
	    checkInitialize();
        authProvider.login(loginParam, callback);
    }

	/**
	 * Logs out through the provider first, then through LWP.
	 */
	public void logout() {
		checkInitialize();
		authProvider.logout();
		LWP.logout();
	}

	public boolean isLogin() {
		checkInitialize();
		return authProvider.isLogin();
	}

	/**
	 * Unlike the calls that use checkInitialize, these never throw before init; they return null
	 * instead.
	 */
	public AuthInfo latestAuthInfo() {
	    return authProvider == null ? null : authProvider.getLatestAuthInfo();
	}

    public String getDeviceId() {
        return authProvider == null ? null : authProvider.getDeviceId();
    }

	String getAccessToken() {
	    return authProvider == null ? null : authProvider.getAccessToken();
	}
	
	void subscribe(String appKey) {
	    if(authProvider != null) {
	        authProvider.subscribe(appKey);
	    }
	}

    public void autoLogin(long retryInterval) {
        checkInitialize();
        authProvider.autoLogin(retryInterval);
    }
    
    void refreshToken() {
        if(authProvider != null) {
            authProvider.refreshToken(null);
        }
    }
	
	@Deprecated
	public void register(AuthParam param, Callback<AuthInfo> callback) {
		checkInitialize();

		authProvider.authenticate(param, true, callback);
	}
	
	@Deprecated
	public void login(AuthParam param, Callback<AuthInfo> callback) {
		checkInitialize();

		authProvider.authenticate(param, false, callback);
	}
	
	@Deprecated
	public void sendLoginSms(SmsParam param, Callback<Void> callback) {
		checkInitialize();

		authProvider.sendLoginSms(param, callback);
	}
	
	@Deprecated
	public void loginBySms(SmsParam param, Callback<AuthInfo> callback) {
		checkInitialize();

		authProvider.loginBySms(param, callback);
	}
	
	/**
	 * Login user
	 */
	public void login(ALoginParam loginParm, Callback<AuthInfo> callback) {
		checkInitialize();

		authProvider.login(loginParm, callback);
	}
	
	public void setNickname(String name) {
	    if(authProvider != null) {
	        authProvider.setNickname(name);
	    }
	}

    public void kickout(int opcode, String mbody, Callback<Void> callback) {
        checkInitialize();
        authProvider.kickout(opcode, mbody, callback);
    }

    /**
	 * Login user
	 */
	public void login(TokenParam tokenParm, Callback<AuthInfo> callback) {
		checkInitialize();

		authProvider.login(tokenParm, callback);
	}
	
	/**
	 * Not guarded by init. The value is only stored here and read back by getDeviceInfo within the
	 * package.
	 */
	public void setDeviceInfo(DeviceInfo info) {
	    this.mDeviceInfo = info;
	}
	
	DeviceInfo getDeviceInfo() {
	    return this.mDeviceInfo;
	}
}
