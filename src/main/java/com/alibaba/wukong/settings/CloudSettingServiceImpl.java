/*
 * Public entry point for reading and writing cloud settings. Arguments are validated on the
 * calling thread, and failures go to the callback with code 101002 and PARAMETER_ERR. Valid
 * requests start a CloudSettingThread or CloudSettingsThread on WKManager's shared executor.
 * Module names starting with wk_ are reserved: updateString rejects them, and only updateWKSetting
 * writes them, through fixed module and key pairs for locale and XPN. Listener registration is
 * passed straight to CloudSettingEventPoster, and createModel builds the request model from the
 * latest auth info.
 */
package com.alibaba.wukong.settings;

import android.text.TextUtils;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.CallbackUtils;
import com.alibaba.wukong.WKManager;
import com.alibaba.wukong.auth.AuthInfo;
import com.alibaba.wukong.auth.AuthService;
import com.alibaba.wukong.idl.setting.models.CloudSettingModel;

import java.util.List;

/**
 * provide storage and synchronization for cloud setting.
 */
public class CloudSettingServiceImpl implements CloudSettingService {
	static final String CLOUD_MODULE_LOCALE = "wk_locale";
	private static final String CLOUD_KEY_LOCALE = "lang";
	
	private static final String CLOUD_MODULE_XPN = "wk_xpn";
	private static final String CLOUD_KEY_XPN = "switch";
	
	static class InstanceHolder {
		public static CloudSettingServiceImpl sInstance = new CloudSettingServiceImpl();

		private InstanceHolder() {}
	}

	public static CloudSettingServiceImpl getInstance() {
		return InstanceHolder.sInstance;
	}

    @Override
    public void updateString(String moduleName, String key, String settingValue,
            CloudSetting.EffectScopeType effectScope, Callback<CloudSetting> callback) {
		// toLowerCase makes the reserved-prefix check case-insensitive, so WK_foo and Wk_foo are
		// rejected just like wk_foo; an empty value is also rejected.
		if (TextUtils.isEmpty(moduleName)
				|| TextUtils.isEmpty(key)
				|| TextUtils.isEmpty(settingValue)
				|| effectScope == null
				|| moduleName.toLowerCase()
						.startsWith("wk_")) {
			CallbackUtils.onException(callback,
					"101002",
					"PARAMETER_ERR");
			return;
		}
		
		updateSetting(moduleName, key, settingValue, effectScope, callback);
	}

	private void updateSetting(String moduleName, String key,
			String settingValue, CloudSetting.EffectScopeType effectScope,
			Callback<CloudSetting> callback) {
		// The true flag travels together with a value and a scope; getSetting passes false and
		// neither of them.
		new CloudSettingThread(callback, true, WKManager.getExecutor(),
				moduleName, key, settingValue, effectScope).start();
	}
	
	@Override
	public void getString(String moduleName, String key, Callback<String> callback) {
		if (TextUtils.isEmpty(moduleName) || TextUtils.isEmpty(key)) {
			CallbackUtils.onException(callback,
					"101002",
					"PARAMETER_ERR");
			return;
		}
		
		getSetting(moduleName, key, callback);
	}

    @Override
    public void getSettings(String[] moduleNames, String[] keys,
            Callback<List<CloudSetting>> callback) {
        // Module names and keys are paired by index, so their lengths must match. Two names with
        // one key fail, while two empty arrays pass.
        if(moduleNames == null || keys == null || moduleNames.length != keys.length){
            CallbackUtils.onException(callback,
                    "101002",
                    "PARAMETER_ERR");
            return;
        }
        
        new CloudSettingsThread(callback, false, WKManager.getExecutor(), 
                moduleNames, keys).start();
    }
	
	private void getSetting(String moduleName, String key, Callback<String> callback){
		new CloudSettingThread(callback, false, WKManager.getExecutor(),
				moduleName, key).start();
	}

	@Override
	public void updateWKSetting(final WKSettingType type, final String value,
			Callback<Void> callback) {
		switch (type) {
		case LOCALE: {
			updateSetting(CLOUD_MODULE_LOCALE, CLOUD_KEY_LOCALE, value,
					CloudSetting.EffectScopeType.SERVER, wrapCallback(callback));
			break;
		}
		// Any value other than "0", including null, is stored as "1", e.g. "off" becomes "1"; the
		// locale value above is sent unchanged.
		case XPN: {
			/**
			 * NOTE: 此处是确保XPN开关永远只能读写wk_xpn, switch字段内容
			 */
			updateSetting(CLOUD_MODULE_XPN, CLOUD_KEY_XPN, "0".equals(value) ? "0" : "1", 
					CloudSetting.EffectScopeType.ALL, wrapCallback(callback));
			break;
		}
		default: {
			CallbackUtils.onException(callback,
					"101002",
					"PARAMETER_ERR");
			break;
		}
		}
	}

	@Override
	public void getWKSetting(final WKSettingType type,
			Callback<String> callback) {
		switch (type) {
		case LOCALE: {
			getSetting(CLOUD_MODULE_LOCALE, CLOUD_KEY_LOCALE, callback);
			break;
		}
		case XPN: {
			getSetting(CLOUD_MODULE_XPN, CLOUD_KEY_XPN, callback);
			break;
		}
		default: {
			CallbackUtils.onException(callback,
					"101002",
					"PARAMETER_ERR");
			break;
		}
		}
	}

	/**
	 * Adapts a Void callback to the Callback<CloudSetting> that updateSetting expects. Success
	 * reports null, progress is dropped and errors pass through unchanged; a null callback yields
	 * null.
	 */
	private Callback<CloudSetting> wrapCallback(final Callback<Void> callback) {
		if (callback == null) {
			return null;
		}

		return new Callback<CloudSetting>() {
			@Override
			public void onSuccess(CloudSetting data) {
				if (callback != null) {
					callback.onSuccess(null);
				}
			}

			@Override
			public void onProgress(CloudSetting data, int progress) {
			}

			@Override
			public void onException(String code, String reason) {
				if (callback != null) {
					callback.onException(code, reason);
				}
			}
		};
	}

	@Override
	public void addCloudSettingListener(CloudSettingListener listener) {
		CloudSettingEventPoster.getInstance().registerListener(listener);
	}

	@Override
	public void removeCloudSettingListener(CloudSettingListener listener) {
		CloudSettingEventPoster.getInstance().unregisterListener(listener);
	}

    /**
     * Returns null when there is no latest auth info, e.g. before AuthService is initialised. A
     * null scope is recorded as the value of UNKNOWN.
     */
    final CloudSettingModel createModel(String moduleName, String key,
            String settingValue, CloudSetting.EffectScopeType scope) {
        CloudSettingModel model = null;
        AuthInfo info = AuthService.getInstance().latestAuthInfo();
        if (info != null) {
            model = new CloudSettingModel();
            model.domainId = info.getDomain();
            model.openId = info.getOpenId();
            model.moduleName = moduleName;
            model.key = key;
            model.settingValue = settingValue;
            model.effectScope = scope == null ? CloudSetting.EffectScopeType.UNKNOWN
                    .toValue() : scope.toValue();
        }

        return model;
    }
}
