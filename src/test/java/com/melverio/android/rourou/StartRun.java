/*
 * Robolectric run of the app's start flow against a StubServer. It goes through the launcher, the
 * splash, the guide pager and a login with an account added to the server. It then taps through
 * each main tab in turn. AppDriver prints and saves every screen along the way, and the server's
 * call log is printed at the end. Each step passes the current screen to app.next to get the
 * screen it started.
 */
package com.melverio.android.rourou;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import com.melverio.android.rourou.ui.view.guide.StartActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;

/**
 * README's start command: starts the app from its launcher screen with the server replacement
 * running and follows it as a person would, printing each screen and writing a PNG of it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartRun {

    private StubServer server;
    private final AppDriver app = new AppDriver();

    @Before
    public void startServer() throws Exception {
        server = new StubServer().start();
    }

    @After
    public void stopServer() {
        // Screens are closed before the server stops, so every screen is destroyed while the
        // server can still answer.
        app.close();
        server.stop();
    }

    @Test
    public void run() {
        Activity start = app.launch(StartActivity.class, null);
        app.show(start);
        Activity splash = app.next(start);
        app.show(splash);
        // Lets 2500 ms of the app's time pass before next looks for the screen the splash started.
        app.settle(2500);
        Activity guide = app.next(splash);
        app.show(guide);
        ViewPager pager = (ViewPager) guide.findViewById(R.id.pager);
        // Jumps straight to the last page, index count minus one (for example 2 when there are
        // three pages).
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        app.settle(500);
        app.show(guide);
        app.tap(guide, R.id.btn_guide_start);
        Activity login = app.next(guide);
        app.show(login);

        // An account the server already holds signs in.
        server.store.addUser("13800138000", "secret123");
        app.type(login, R.id.et_input_number, "13800138000");
        app.type(login, R.id.et_input_password, "secret123");
        app.tap(login, R.id.btn_login);
        app.settle(1500);
        System.out.println("toast: " + app.toast());
        // next answers null if the login started no screen. In that case the tab walk is skipped
        // and only the call log is printed.
        Activity main = app.next(login);
        if (main != null) {
            app.settle(1500);
            app.show(main);
            // The tabs are tapped in this order, with home last; each is given 1500 ms before its
            // screen is saved.
            for (int tab : new int[]{R.id.rlyt_tab_discovery, R.id.rlyt_tab_service, R.id.rlyt_tab_user, R.id.rlyt_tab_home}) {
                app.tap(main, tab);
                app.settle(1500);
                app.show(main);
            }
        }
        System.out.println("server calls: " + server.calls());
    }
}
