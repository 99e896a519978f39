/*
 * Checks where a cold start leads against a fresh stub server. afterSplash starts the app, asserts
 * the splash comes first, waits out its delay and returns whatever screen follows;
 * throughGuideToLogin builds on it by skipping to the guide's last page and pressing start. One
 * test uses these to reach login as a new user, another logs in and restarts to reach the main
 * screen and check its four tabs, and a third serves a theme image and checks the splash shows it.
 */
package com.melverio.android.rourou.ui.view.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import com.melverio.android.rourou.AppDriver;
import com.melverio.android.rourou.R;
import com.melverio.android.rourou.ui.view.MainActivity;
import com.melverio.android.rourou.ui.view.discovery.DiscoveryFragment;
import com.melverio.android.rourou.ui.view.home.HomeFragment;
import com.melverio.android.rourou.ui.view.login.LoginActivity;
import com.melverio.android.rourou.ui.view.service.ServiceFragment;
import com.melverio.android.rourou.ui.view.user.UserFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class StartRouteTest {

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
     * The caller asserts the type of the returned screen, because it depends on what the app has
     * stored: the guide for a new user, the main screen after a login.
     */
    private Activity afterSplash() {
        Activity splash = app.next(app.launch(StartActivity.class, null));
        assertTrue(splash instanceof SplashActivity);
        // Waits 2100 ms so the splash has handed over before the following screen is looked up.
        app.settle(2100);
        return app.next(splash);
    }

    private Activity throughGuideToLogin() {
        Activity guide = afterSplash();
        assertTrue(guide instanceof GuideActivity);
        ViewPager pager = (ViewPager) guide.findViewById(R.id.pager);
        // Jumps straight to the last page; with three pages, count - 1 gives index 2, where the
        // start button is used.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        app.settle(300);
        app.tap(guide, R.id.btn_guide_start);
        return app.next(guide);
    }

    @Test
    public void aNewUserGoesFromTheGuideToTheLoginScreen() {
        assertTrue(throughGuideToLogin() instanceof LoginActivity);
    }

    @Test
    public void aStoredLoginOpensTheMainScreenWithItsFourTabs() {
        server.store.addUser("13800138000", "secret123");
        Activity login = throughGuideToLogin();
        app.type(login, R.id.et_input_number, "13800138000");
        app.type(login, R.id.et_input_password, "secret123");
        app.tap(login, R.id.btn_login);
        app.settle(1000);
        assertTrue(app.next(login) instanceof MainActivity);

        // the app starts again: the stored login leads straight to the main screen
        Activity main = afterSplash();
        // The screen itself is the failure message, so a wrong route shows which screen was
        // reached.
        assertTrue(String.valueOf(main), main instanceof MainActivity);
        // The two arrays are parallel: the tab at index i should show the fragment at index i.
        int[] tabs = {R.id.rlyt_tab_home, R.id.rlyt_tab_discovery, R.id.rlyt_tab_service, R.id.rlyt_tab_user};
        Class<?>[] fragments = {HomeFragment.class, DiscoveryFragment.class, ServiceFragment.class, UserFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            app.tap(main, tabs[i]);
            // After tapping tab i, only fragment i may be visible; the others are either not yet
            // added (null from tab) or hidden. For example, after tapping the discovery tab (i =
            // 1) only DiscoveryFragment passes isVisible.
            for (int j = 0; j < tabs.length; j++) {
                Fragment fragment = tab((FragmentActivity) main, fragments[j]);
                assertEquals(i == j, fragment != null && fragment.isVisible());
            }
        }
        // The stub server's call log shows the main screen asked for the user's profile.
        assertTrue(server.calls().contains("/user/getUserInfoV2"));
    }

    @Test
    public void theSplashShowsTheThemeImageTheOperatorsSet() {
        // An 8x8 bitmap filled with red is encoded as PNG and stored under the same path the theme
        // image address ends with, so the splash can only show red if it loaded that image.
        android.graphics.Bitmap red = android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888);
        red.eraseColor(android.graphics.Color.RED);
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        red.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
        server.store.files.put("/files/theme.png", png.toByteArray());
        server.store.themeImage = "http://img.example/files/theme.png";
        Activity splash = app.next(app.launch(StartActivity.class, null));
        app.settle(1500);
        android.graphics.drawable.Drawable theme = ((android.widget.ImageView) splash.findViewById(R.id.iv_theme)).getDrawable();
        // Pixel (4, 4) lies inside the 8x8 image, so scaling at its edges does not change the
        // checked color.
        assertEquals(android.graphics.Color.RED, ((android.graphics.drawable.BitmapDrawable) theme).getBitmap().getPixel(4, 4));
    }

    /**
     * Returns the first added fragment of the given type, or null when none has been added yet,
     * which the tab loop counts as not visible.
     */
    private static Fragment tab(FragmentActivity activity, Class<?> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment;
            }
        }
        return null;
    }
}
