/*
 * Wraps the app's default SharedPreferences in a lazily created singleton so typed values can be
 * read and written from anywhere once a Context has been supplied. init must be called first:
 * until then getDefaultPreferences returns null, every setter does nothing and every getter
 * returns a fixed fallback (0, false or "") instead of the caller's default. Every setter hands
 * its editor to apply, which picks asynchronous apply or synchronous commit by API level.
 */
package com.alibaba.wukong.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;

/**
 * 参数配置工具类
 * 配置参数存储在应用的默认配置文件中
 */
public class PrefsTools {

    // Context
    private Context mContext;

    // 应用默认配置
    private SharedPreferences mDefaultPrefs = null;

    /**
     * The instance is built when InstanceHolder is first loaded, on the first getInstance call,
     * and JVM class initialisation makes that happen only once.
     */
    static class InstanceHolder {
        public static PrefsTools instance = new PrefsTools();
    }

    private PrefsTools() {
    }

    /**
     * @return
     */
    public static PrefsTools getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * 初始化
     *
     * @param context
     */
    public void init(Context context) {
        // The cached preferences are not reset here, so a second init with another context keeps
        // returning the preferences object created from the first one.
        mContext = context;
    }

    /**
     * 获取默认配置文件
     *
     * @return
     */
    public SharedPreferences getDefaultPreferences() {
        // With no context the cache is dropped and null is returned; otherwise the first call
        // creates the default preferences and later calls reuse the cached object.
        if (null == mContext) {
            mDefaultPrefs = null;
        } else {
            if (null != mDefaultPrefs) {
                return mDefaultPrefs;
            }
            mDefaultPrefs = PreferenceManager.getDefaultSharedPreferences(mContext);
            return mDefaultPrefs;
        }

        return null;
    }

    /**
     * 设置整型参数
     *
     * @param strKey
     * @param nValue
     */
    public void setInt(String strKey, int nValue) {

        if (null == getDefaultPreferences()) {
            return;
        }

        SharedPreferences.Editor edit = getDefaultPreferences().edit();
        edit.putInt(strKey, nValue);
        apply(edit);
    }

    /**
     * 获得整型参数
     *
     * @param strKey
     * @param nDefault
     * @return
     */
    public int getInt(String strKey, int nDefault) {
        SharedPreferences sp = getDefaultPreferences();
        if (null == sp) {
            // Before init this returns 0, not nDefault, so callers cannot tell an unset key from
            // an uninitialised store.
            return 0;
        }

        return sp.getInt(strKey, nDefault);
    }

    /**
     * 设置长整型参数
     *
     * @param strKey
     * @param lValue
     */
    public void setLong(String strKey, long lValue) {
        SharedPreferences sp = getDefaultPreferences();
        if (null == sp) {
            return;
        }

        SharedPreferences.Editor edit = sp.edit();
        edit.putLong(strKey, lValue);
        apply(edit);
    }

    /**
     * 获得长整型参数
     *
     * @param strKey
     * @param lDefault
     * @return
     */
    public long getLong(String strKey, long lDefault) {
        SharedPreferences sp = getDefaultPreferences();
        if (null == sp) {
            return 0;
        }

        return sp.getLong(strKey, lDefault);
    }

    /**
     * 设置BOOL型参数
     *
     * @param strKey
     * @param bValue
     */
    public void setBoolean(String strKey, boolean bValue) {
        SharedPreferences sp = getDefaultPreferences();
        if (null == sp) {
            return;
        }

        SharedPreferences.Editor edit = sp.edit();
        edit.putBoolean(strKey, bValue);
        apply(edit);
    }

    /**
     * 获得BOOL型参数
     *
     * @param strKey
     * @param bDefault
     * @return
     */
    public boolean getBoolean(String strKey, boolean bDefault) {
        SharedPreferences sp = getDefaultPreferences();
        if (null == sp) {
            return false;
        }

        return sp.getBoolean(strKey, bDefault);
    }

    /**
     * 设置字符串参数
     *
     * @param strKey
     * @param strValue
     */
    public void setString(String strKey, String strValue) {
        // An empty key or a null value returns before any write, so this method can never remove
        // or clear an existing entry.
        if (TextUtils.isEmpty(strKey) || strValue == null) {
            return;
        }

        SharedPreferences sp = getDefaultPreferences();
        if (null == sp) {
            return;
        }

        SharedPreferences.Editor edit = sp.edit();

        edit.putString(strKey, strValue);
        apply(edit);
    }

    /**
     * 获得字符串参数
     *
     * @param strKey
     * @param strDefault
     * @return
     */
    public String getString(String strKey, String strDefault) {
        SharedPreferences sp = getDefaultPreferences();
        if (null == sp) {
            // Before init this returns an empty string rather than strDefault.
            return "";
        }

        return sp.getString(strKey, strDefault);
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public void apply (SharedPreferences.Editor editor ) {
        // When the API level check passes, apply writes in the background; otherwise commit writes
        // synchronously on the calling thread.
        if (AndroidTools.isCompatibleApiLevel(Build.VERSION_CODES.GINGERBREAD)) {
            editor.apply();
        } else {
            editor.commit();
        }
    }
}
