/*
 * Routes a URL to an in-app screen by substring match. Shop URLs open ShopActivity, credit URLs
 * open CreditActivity, and goToUrlActivity falls back to a generic UrlActivity when neither
 * matches. Both process overloads use the same matching order and return whether they started a
 * screen. goToUrlActivity relies on that boolean so it never launches a second screen for the same
 * URL.
 */
package com.melverio.android.rourou.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.melverio.android.rourou.ui.view.UrlActivity;
import com.melverio.android.rourou.ui.view.CreditActivity;
import com.melverio.android.rourou.ui.view.shop.ShopActivity;

public class UrlJumpUtils {

    public static final String SHOP_URL = "wap.koudaitong.com";
    public static final String CREDIT_URL = "www.duiba.com.cn";
    public static final String CREDIT_ROU = "duiba/?token";
    public static final String DAILY_READ = "weixin.qq.com";

    public UrlJumpUtils() {
    }

    /**
     * 跳转activity的判断
     *
     * @param url
     * @param context
     * @param isArticle
     * @param isCollected
     * @param articleId
     */
    public static boolean process(String url, Context context,
                               boolean isArticle, boolean isCollected, String articleId) {
        boolean isJump = false;

        if (!TextUtils.isEmpty(url)) {
            // The shop check runs first, so a URL containing both the shop host and a credit
            // marker opens the shop screen.
            if (url.contains(SHOP_URL)) {
                ShopActivity.actionStart(url, false, context, isArticle, isCollected, articleId);
                isJump = true;
            } else if (url.contains(CREDIT_URL) || url.contains(CREDIT_ROU)) {
                CreditActivity.actionStart(context,url);
                isJump = true;
            }
        }
        return isJump;
    }

    /**
     * Same routing as the full overload, but with both article flags false and no article id, for
     * links not tied to an article.
     */
    public static boolean process(String url, Context context) {
        boolean isJump = false;

        if (!TextUtils.isEmpty(url)) {
            if (url.contains(SHOP_URL)) {
                ShopActivity.actionStart(url, false, context, false, false, null);
                isJump = true;
            } else if (url.contains(CREDIT_URL) || url.contains(CREDIT_ROU)) {
                CreditActivity.actionStart(context,url);
                isJump = true;
            }
        }
        return isJump;
    }

    public static void goToUrlActivity(Context context,String url){
        // Empty URLs start nothing. When process returns false it has opened no screen, so the
        // generic page is the only one launched.
        if(!TextUtils.isEmpty(url) && !process(url, context)){
            Intent intent = new Intent();
            intent.setClass(context, UrlActivity.class);
            intent.putExtra("com.melverio.android.rourou.extra.URL",url);
            context.startActivity(intent);
        }
    }

}
