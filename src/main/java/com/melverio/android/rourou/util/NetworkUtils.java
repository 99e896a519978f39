/*
 * Reports connectivity from the ConnectivityManager's active network. isNetworkAvailable answers
 * whether that network exists and is connected. getDeviceNetworkStatus maps it to one of the
 * STATUS strings, refining mobile networks by their telephony subtype. Both go through
 * getActiveNetworkInfo, which rejects a null context.
 */
package com.melverio.android.rourou.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * 网络工具
 */
public final class NetworkUtils {

    /**
     * These are the values getDeviceNetworkStatus returns, so callers can compare its result with
     * these constants using equals.
     */
    public static final String STATUS_NONE = "none";
    public static final String STATUS_WIFI = "wifi";
    public static final String STATUS_2G = "2g";
    public static final String STATUS_3G = "3g";
    public static final String STATUS_4G = "4g";
    public static final String STATUS_MOBILE = "mobile";
    public static final String STATUS_OTHER = "other";

    private NetworkUtils() {
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        if (context == null) {
            throw new NullPointerException("context不能为空");
        }
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service is treated like having no active network, which both
        // public methods report as not connected.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    /**
     * 当前是否有可用的网络连接
     */
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // A network that is still connecting counts as unavailable.
        return info != null && info.isConnected();
    }

    /**
     * 当前网络状态
     *
     * @return none, wifi, 2g, 3g, 4g, mobile(未识别的移动网络) 或 other
     */
    public static String getDeviceNetworkStatus(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // This is the same connected check as isNetworkAvailable, so "none" here matches false
        // there.
        if (info == null || !info.isConnected()) {
            return STATUS_NONE;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return STATUS_WIFI;
            case ConnectivityManager.TYPE_MOBILE:
                return getMobileStatus(info.getSubtype());
            // Any other connection type, such as ethernet or bluetooth, reports "other".
            default:
                return STATUS_OTHER;
        }
    }

    /**
     * Groups radio subtypes into generations. For example, HSPA answers "3g" and LTE answers "4g",
     * while NETWORK_TYPE_UNKNOWN and any subtype not listed fall to "mobile".
     */
    private static String getMobileStatus(int subtype) {
        switch (subtype) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return STATUS_2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return STATUS_3G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return STATUS_4G;
            default:
                return STATUS_MOBILE;
        }
    }
}
