/*
 * Robolectric tests of the shop, points-store and article web screens against a StubServer. They
 * check which URL each page loads, that a share request from the points store keeps the screen
 * open, that shares and a collect are recorded by the server, and that a share reward appears as a
 * SweetAlertDialog. The tests reach the me tab through UserTabTest.meTab, or sign in and launch
 * UrlActivity directly with article extras. loaded reads the last URL given to a WebView found by
 * id.
 */
package com.melverio.android.rourou.ui.view.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.melverio.android.rourou.AppDriver;
import com.melverio.android.rourou.R;
import com.melverio.android.rourou.ui.view.CreditActivity;
import com.melverio.android.rourou.ui.view.UrlActivity;
import com.melverio.android.rourou.ui.view.user.UserTabTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;
import stubserver.StubServer;

/** My orders in the shop, the points store, and an article page with its share and collect. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {

    private StubServer server;
    private final AppDriver app = new AppDriver();

    @Before
    public void startServer() throws Exception {
        server = new StubServer().start();
    }

    @After
    public void stopServer() {
        app.close();
        server.stop();
    }

    private static String loaded(Activity screen, int webViewId) {
        // Reads the Robolectric shadow, so it reports what the screen asked the WebView to load.
        return shadowOf((WebView) screen.findViewById(webViewId)).getLastLoadedUrl();
    }

    @Test
    public void myOrdersAndThePointsStoreOpenTheirPages() {
        Activity main = UserTabTest.meTab(app, server);
        app.tap(main, R.id.rlyt_my_order);
        Activity shop = app.next(main);
        assertTrue(shop instanceof ShopActivity);
        // The shop's WebView sits inside a pull-to-refresh wrapper, so it is taken from
        // getRefreshableView.
        WebView web = ((PullToRefreshWebView) shop.findViewById(R.id.pltWebView)).getRefreshableView();
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("showcase/usercenter"));

        // The test returns to main before tapping the next row.
        app.back(shop, main);
        app.tap(main, R.id.rlyt_my_credit_store);
        Activity credit = app.next(main);
        assertTrue(credit instanceof CreditActivity);
        String token = server.store.userByPhone("13800138000").token;
        // The points-store URL must end with the signed-in user's token as held by the store.
        assertTrue(shadowOf(((CreditActivity) credit).mWebView).getLastLoadedUrl().endsWith("token=" + token));
        // the mall's page asks to share: the screen stays
        WebView mall = ((CreditActivity) credit).mWebView;
        // Calling the client's shouldOverrideUrlLoading directly hands the screen a share link, as
        // a navigation from the page would.
        shadowOf(mall).getWebViewClient().shouldOverrideUrlLoading(mall,
                "https://api.credit-store.example/client/dbshare?content=http://a.example|http://a.example/i.png|Gift|Points");
        app.settle(300);
        // Not finishing shows the share link was handled without closing the points-store screen.
        assertFalse(credit.isFinishing());
    }

    @Test
    public void aWeChatAndAQQShareFromTheShopEachEarnTheirReward() {
        Activity main = UserTabTest.meTab(app, server);
        app.tap(main, R.id.rlyt_my_order);
        Activity shop = app.next(main);
        app.tap(shop, R.id.ibtn_more);
        app.tap(ShadowDialog.getLatestDialog().findViewById(R.id.llyt_weixin_friend));
        app.settle(800);
        // The first share earns 5 points, and the reward appears as a SweetAlertDialog.
        assertEquals(5, server.store.userByPhone("13800138000").point);
        assertTrue(ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
        app.tap(shop, R.id.ibtn_more);
        // A share to a second platform adds another 5, bringing the balance to 10.
        app.tap(ShadowDialog.getLatestDialog().findViewById(R.id.llyt_qq));
        app.settle(800);
        assertEquals(10, server.store.userByPhone("13800138000").point); // a QQ share earns once
    }

    @Test
    public void anArticlePageLoadsAndIsCollectedAndSharedForAReward() {
        app.signIn(server, "13800138000", "secret123");
        // The article id, URL, title and article flag are passed as extras, and the page must load
        // exactly the URL given.
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), UrlActivity.class)
                .putExtra("com.melverio.android.rourou.extra.ARTICLE_ID", "a1")
                .putExtra("com.melverio.android.rourou.extra.URL", "http://read.example/a1")
                .putExtra("com.melverio.android.rourou.extra.TITLE", "Eat slowly")
                .putExtra("com.melverio.android.rourou.extra.IS_ARTICLE", true);
        Activity page = app.launch(UrlActivity.class, intent);
        assertEquals("http://read.example/a1", loaded(page, R.id.wv_content));

        app.tap(page, R.id.ibtn_more);
        // Collecting shows a Collected toast and records the user's id under article a1 on the
        // server.
        app.tap(ShadowDialog.getLatestDialog().findViewById(R.id.llyt_collect));
        app.settle(800);
        assertEquals("Collected", app.toast());
        Store.User me = server.store.userByPhone("13800138000");
        assertTrue(server.store.articleCollectors.get("a1").contains(me.id));

        app.tap(page, R.id.ibtn_more);
        app.tap(ShadowDialog.getLatestDialog().findViewById(R.id.llyt_weixin_friend));
        app.settle(800);
        // This user has earned nothing else in this test, so a single WeChat share leaves the
        // balance at 5.
        assertEquals(5, me.point);
        assertTrue(ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
    }
}
