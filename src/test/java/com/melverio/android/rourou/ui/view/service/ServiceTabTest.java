/*
 * Robolectric tests of the service tab against a StubServer. Each test adds services straight to
 * the store, signs in, shows the tab and opens rows by title to check which screen each row starts
 * and whether its new marker clears. service builds and stores a Store.Service. open taps a row
 * through RelationsTest.openRow and returns the class of the activity that followed. tab finds the
 * view of the ServiceFragment among the main activity's fragments, and other tests can reach it
 * because it is public and static.
 */
package com.melverio.android.rourou.ui.view.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.melverio.android.rourou.AppDriver;
import com.melverio.android.rourou.R;
import com.melverio.android.rourou.ui.view.UrlActivity;
import com.melverio.android.rourou.ui.view.message.RouRouRadioActivity;
import com.melverio.android.rourou.ui.view.shop.ShopActivity;
import com.melverio.android.rourou.ui.view.user.RelationsTest;
import com.melverio.android.rourou.util.PreferenceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Store;
import stubserver.StubServer;

/** The service tab: the operators' services, new until opened, each opening its screen. */
@RunWith(RobolectricTestRunner.class)
public class ServiceTabTest {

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

    /**
     * Each service gets a fresh store id; linkType and typeName decide which screen its row opens,
     * as the test's class checks show.
     */
    private void service(String title, String linkType, String typeName, String url) {
        Store.Service service = new Store.Service();
        service.id = server.store.newId();
        service.title = title;
        service.linkType = linkType;
        service.typeName = typeName;
        service.url = url;
        server.store.services.add(service);
    }

    /**
     * Returns null, rather than throwing, when the tap started no activity, so the caller's
     * assertEquals reports null as the class.
     */
    private Class<?> open(Activity main, String title) {
        RelationsTest.openRow(app, tab(main), R.id.ptrlv_refresh, title);
        app.settle(800);
        Activity next = app.next(main);
        return next == null ? null : next.getClass();
    }

    public static View tab(Activity main) {
        // A null entry in the fragment list fails the instanceof check and is skipped; if no
        // ServiceFragment is found, the test fails with an AssertionError.
        for (Fragment fragment : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ServiceFragment) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no service tab");
    }

    @Test
    public void theServicesShowNewUntilOpenedAndOpenTheirScreens() {
        // The order of adding matters: services.get(1) below is the second service added, Diet
        // tips.
        service("Classroom", "inside", "classroom", "");
        service("Diet tips", "outside", "", "http://tips.example/diet");
        service("Healthy shop", "outside", "", "https://wap.koudaitong.com/v2/showcase/homepage");
        Activity main = app.signIn(server, "13800138000", "secret123");
        app.tap(main, R.id.rlyt_tab_service);
        app.settle(1000);
        View tips = RelationsTest.row(tab(main), R.id.ptrlv_refresh, "Diet tips");
        // A service this user has not opened yet shows its new marker.
        assertEquals(View.VISIBLE, tips.findViewById(R.id.iv_new).getVisibility());

        assertEquals(UrlActivity.class, open(main, "Diet tips"));
        // Opening a service records the user's id among that service's readers on the server.
        assertTrue(server.store.services.get(1).readers.contains(server.store.userByPhone("13800138000").id));
        // The row is looked up again rather than reusing tips, so the check reads the row as it is
        // shown now.
        tips = RelationsTest.row(tab(main), R.id.ptrlv_refresh, "Diet tips");
        assertEquals(View.GONE, tips.findViewById(R.id.iv_new).getVisibility());
        assertEquals(RouRouRadioActivity.class, open(main, "Classroom"));
        assertEquals(ShopActivity.class, open(main, "Healthy shop"));
        // the shop knows the user by the info MainActivity asked for: they stay signed in
        assertEquals(server.store.userByPhone("13800138000").token, PreferenceUtils.getToken(main));
    }
}
