/*
 * Turns relative server paths into absolute URLs by prefixing fixed image or API hosts. It also
 * builds share and payment-charge links from an id and, for payment, the user token stored in
 * preferences.
 */
package com.melverio.android.rourou.util;

import android.content.Context;
import android.text.TextUtils;

public final class UrlUtils {

    private UrlUtils() {

    }

    public static String getImageUrl(String imageUrl) {
        if (imageUrl != null) {
            // Values already starting with http are returned unchanged; otherwise "/a.jpg" becomes
            // the image host followed by "/a.jpg".
            if (imageUrl.startsWith("http") || imageUrl.startsWith("https")) {
                return imageUrl;
            } else {
                return "https://img.photoapp.example" + imageUrl;
            }
        }
        return "https://img.photoapp.example" + imageUrl;
    }

    public static String getVideoUrl(String videoUrl) {
        return TextUtils.isEmpty(videoUrl) ||
                (!videoUrl.startsWith("http") && !videoUrl.startsWith("https")) ?
                "https://api.photoapp.example" + videoUrl : videoUrl;
    }

    public static String getShareUrl(String dataId) {
        return "https://photoapp.example/share.html" + "?id=" + dataId;
    }

    public static String getPingCharge(Context context, String orderId) {
        return "http://api.photoapp.example/pingpp/getPayCharge" + "?token=" + PreferenceUtils.getToken(context)
                + "&id=" + orderId;
    }

}
