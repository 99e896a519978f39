/*
 * Robolectric tests that drive the app through AppDriver against a StubServer and check the level
 * page, the points screen and its history, buying points, and the points store page. Before each
 * test the store is seeded with one level-1 user, one sign-in earn rule and one 100-point bundle
 * priced at 10. The seed credits 5 and then 30 points, so every test starts from a balance of 35,
 * and the checks on "35", 135 and credits=35 all rest on that. myPoints walks from sign-in to the
 * points screen, and pay returns the payment screen's result to the recharge screen.
 */
package com.melverio.android.rourou.ui.view.score;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.GridView;

import com.melverio.android.rourou.AppDriver;
import com.melverio.android.rourou.R;
import com.pingplusplus.android.Pingpp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import stubserver.Store;
import stubserver.StubServer;

/** My level, my points and their history, buying points and the points store. */
@RunWith(RobolectricTestRunner.class)
public class PointsTest {

    /**
     * A new server is created before each test and stopped after it, so no store data carries over
     * between tests.
     */
    private StubServer server;
    private final AppDriver app = new AppDriver();
    /**
     * The seeded user; its point field is read after a payment to see what the server actually
     * credited.
     */
    private Store.User me;

    @Before
    public void startServer() throws Exception {
        server = new StubServer().start();
        Store store = server.store;
        // This phone and password must match the ones every test signs in with.
        me = store.addUser("13800138000", "secret123");
        me.nickname = "Lulu";
        me.level = 1;
        // The only earn rule, whose title the level test expects to find on the level page.
        Store.EarnRule signIn = new Store.EarnRule();
        signIn.title = "Daily sign-in";
        signIn.point = 5;
        signIn.max = 5;
        store.earnRules.add(signIn);
        // Two records of 5 and 30 give the starting balance of 35, and the second title is the
        // entry the history test looks for.
        store.addPoints(me, 5, "Daily sign-in");
        store.addPoints(me, 30, "A week of plans");
        // The single bundle, shown as grid item 0 on the recharge screen; buying it takes 35 to 35
        // + 100 = 135.
        Store.PointValue hundred = new Store.PointValue();
        hundred.id = "v1";
        hundred.point = 100;
        hundred.price = 10;
        store.pointValues.add(hundred);
    }

    @After
    public void stopServer() {
        // Puts the payment result back to cancel after each test, because
        // buyingPointsIsCreditedOnlyOncePaid switches it to success.
        Pingpp.setResultForTests("cancel");
        app.close();
        server.stop();
    }

    /**
     * Signs in, opens the user tab and then its points row, and returns the screen that row
     * started; the settle lets the screen's data arrive before callers read its texts.
     */
    private Activity myPoints() {
        Activity main = app.signIn(server, "13800138000", "secret123");
        app.tap(main, R.id.rlyt_tab_user);
        app.tap(main, R.id.rlyt_my_score);
        Activity points = app.next(main);
        app.settle(1000);
        return points;
    }

    @Test
    public void aLevelOneUserIsToldTheLevelAGroupNeedsAndSeesHowToEarnExperience() {
        Activity main = app.signIn(server, "13800138000", "secret123");
        // The create-group dialog must be showing before its browse-rules link can be tapped, and
        // that link is the path to the level page.
        app.tap(main, R.id.rlyt_tab_discovery);
        ((android.support.v4.view.ViewPager) main.findViewById(R.id.vp)).setCurrentItem(1); // a swipe to the groups page shows the create button
        app.settle(500);
        app.tap(main, R.id.ibtn_create_group);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        app.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_browse_rules));
        Activity level = app.next(main);
        app.settle(1000);
        List<String> texts = app.texts(level);
        // Passing texts.toString() as the message prints every visible text when the check fails;
        // 35 here is the seeded 5 + 30.
        assertTrue(texts.toString(), texts.contains("Lulu") && texts.contains("LV1") && texts.contains("35/50"));
        assertTrue(texts.contains("Daily sign-in"));
    }

    @Test
    public void myPointsTodayAndInAllAndTheirHistory() {
        Activity points = myPoints();
        List<String> texts = app.texts(points);
        assertTrue(texts.toString(), texts.contains("35"));
        // On the points screen, the same rlyt_my_score id opens the history list.
        app.tap(points, R.id.rlyt_my_score);
        Activity history = app.next(points);
        app.settle(1000);
        assertTrue(app.texts(history).toString(), app.texts(history).contains("A week of plans"));
    }

    @Test
    public void buyingPointsIsCreditedOnlyOncePaid() {
        Activity points = myPoints();
        app.tap(points, R.id.rlyt_score_charge);
        app.settle(1000);
        Activity recharge = app.next(points);
        GridView grid = (GridView) recharge.findViewById(R.id.grid_view);
        app.tapItem(grid, 0);
        // Paying before a channel is chosen only shows the choose-the-way toast and opens nothing.
        app.tap(recharge, R.id.btn_pay);
        assertEquals(recharge.getString(R.string.choose_the_way), app.toast());
        app.tap(recharge, R.id.rlyt_wechat_pay);
        pay(recharge);
        assertEquals(recharge.getString(R.string.pay_cancel), app.toast());
        // A cancelled payment leaves the balance at the seeded 35.
        assertEquals(35, me.point);

        // With a successful result, the server credits the bundle (35 + 100 = 135) and the success
        // screen shows the new total.
        Pingpp.setResultForTests("success");
        pay(recharge);
        Activity success = app.next(recharge);
        app.settle(1000);
        assertEquals(135, me.point);
        assertTrue(app.texts(success).toString(), app.texts(success).toString().contains("135"));
    }

    @Test
    public void thePointsStoreOpensMyShopPage() {
        Activity points = myPoints();
        app.tap(points, R.id.rlyt_score_store);
        Activity store = app.next(points);
        // The web view is found by walking the whole window's view tree rather than by an id.
        WebView web = findWeb(store.getWindow().getDecorView());
        // The store URL carries the user's id and current balance: with the seed this is
        // pointShopUrl?uid=<id>&credits=35.
        assertEquals(server.store.pointShopUrl + "?uid=" + me.id + "&credits=35", shadowOf(web).getLastLoadedUrl());
    }

    /** Taps pay, and hands the payment screen's answer back as the system would. */
    private void pay(Activity recharge) {
        app.tap(recharge, R.id.btn_pay);
        app.settle(1000);
        Activity payment = app.next(recharge);
        // Returns from the payment screen to recharge with a result, so whether the cancel toast
        // or the success screen follows depends on the result set through Pingpp.
        app.backWithResult(payment, recharge);
    }

    /**
     * Depth-first search that returns the first WebView in child order, or null when there is
     * none; a view that is itself a WebView is returned before any of its children are looked at.
     */
    private static WebView findWeb(android.view.View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                WebView web = findWeb(((android.view.ViewGroup) view).getChildAt(i));
                if (web != null) {
                    return web;
                }
            }
        }
        return null;
    }
}
