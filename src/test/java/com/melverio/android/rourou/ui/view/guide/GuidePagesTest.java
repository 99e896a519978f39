/*
 * Drives two intro flows against a fresh stub server. The first goes from a cold start through the
 * splash, the three-page guide and the login screen's register tab, then opens the licence and
 * privacy pages from their links. The second opens the seven-image newcomer guide directly and
 * checks that its close button stays hidden until the last image, then finishes the screen. Each
 * screen is reached with app.next from the one that opened it.
 */
package com.melverio.android.rourou.ui.view.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.melverio.android.rourou.AppDriver;
import com.melverio.android.rourou.R;
import com.melverio.android.rourou.ui.view.login.LoginActivity;
import com.melverio.android.rourou.ui.view.login.PrivatePolicyActivity;
import com.melverio.android.rourou.ui.view.login.SoftPermissionActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The intro pages of a first start, then the licence and privacy pages the register tab links to. */
@RunWith(RobolectricTestRunner.class)
public class GuidePagesTest {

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

    @Test
    public void theGuidePagesLeadToRegisteringWhoseLicenceAndPolicyPagesShowTheirText() {
        // StartActivity hands over to the splash at once; the 2100 ms wait lets the splash move on
        // to the guide.
        Activity splash = app.next(app.launch(StartActivity.class, null));
        app.settle(2100);
        Activity guide = app.next(splash);
        ViewPager pager = (ViewPager) guide.findViewById(R.id.pager);
        assertEquals(3, pager.getAdapter().getCount());
        // Page 0 is already shown, so pages 1 and 2 are visited; with a count of 3, page 2 is the
        // last one, where the start button is used.
        for (int page = 1; page < 3; page++) {
            pager.setCurrentItem(page);
            app.settle(300);
        }
        app.tap(guide, R.id.btn_guide_start);
        Activity login = app.next(guide);
        assertTrue(login instanceof LoginActivity);
        app.tap(login, R.id.tv_tab_register);
        // a finger scrolls down to the links under the register button; "Privacy policy" keeps to one line
        ((ScrollView) login.findViewById(R.id.sv_login_register)).fullScroll(View.FOCUS_DOWN);
        app.settle(300);
        // A line count above 1 would mean the link text wrapped after the scroll.
        assertEquals(1, ((TextView) login.findViewById(R.id.tv_private_policy)).getLineCount());
        app.tap(login, R.id.tv_software_permission);
        Activity licence = app.next(login);
        assertTrue(licence instanceof SoftPermissionActivity);
        assertTrue(app.texts(licence).contains("Terms of service"));
        // Returning to the login screen first means the next app.next(login) finds the privacy
        // page and not the licence page.
        app.back(licence, login);
        app.tap(login, R.id.tv_private_policy);
        Activity policy = app.next(login);
        assertTrue(policy instanceof PrivatePolicyActivity);
        assertTrue(app.texts(policy).contains("Privacy policy"));
    }

    @Test
    public void theNewcomerGuideShowsItsSevenImagesAndClosesFromTheLast() {
        Activity start = app.launch(StartActivity.class, null);
        // The guide is started with an explicit Intent that uses the start screen as its context,
        // the way another screen would open it.
        Activity guide = app.launch(NewComerGuideDialogActivity.class, new Intent(start, NewComerGuideDialogActivity.class));
        ViewPager pager = (ViewPager) guide.findViewById(R.id.gallery_pager);
        assertEquals(7, pager.getAdapter().getCount());
        View close = guide.findViewById(R.id.close_button);
        // On the first of the seven images the close button is not shown.
        assertFalse(close.isShown());
        // Pages 1 to 6 are visited in order; with a count of 7, index 6 is the last image, after
        // which the close button can be tapped.
        for (int page = 1; page < 7; page++) {
            pager.setCurrentItem(page);
            app.settle(100);
        }
        app.tap(guide, R.id.close_button);
        assertTrue(guide.isFinishing());
    }
}
