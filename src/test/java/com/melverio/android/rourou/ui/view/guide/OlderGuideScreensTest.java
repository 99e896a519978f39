/*
 * Starts the older welcome, not-logged-in and three-step register screens directly and checks
 * where each leads. The register test walks the phone, code and password steps against a fresh
 * stub server, reading the code the server recorded, and ends on the main screen with the token
 * saved on the device. The welcome test launches twice, setting the "is_guide_showed" preference
 * in between, to show that the flag switches the next screen from the guide to register.
 */
package com.melverio.android.rourou.ui.view.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import com.melverio.android.rourou.AppDriver;
import com.melverio.android.rourou.R;
import com.melverio.android.rourou.RootApp;
import com.melverio.android.rourou.ui.view.MainActivity;
import com.melverio.android.rourou.ui.view.login.LoginActivity;
import com.melverio.android.rourou.util.PreferenceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The older welcome, not-logged-in and three-step register screens, each started as its own code starts it. */
@RunWith(RobolectricTestRunner.class)
public class OlderGuideScreensTest {

    private static final String PHONE = "13800138000";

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
    public void theThreeStepRegisterSignsUpWithTheCodeTheServerSent() {
        Activity screen = app.launch(RegisterActivity.class, null);
        // "123" is too short to be a phone number, so the send is refused with a toast and no code
        // is recorded.
        app.type(screen, R.id.phone_input, "123");
        app.tap(screen, R.id.send_auth_code);
        assertEquals(RootApp.getContext().getString(R.string.phone_number_wrong), app.toast());
        app.type(screen, R.id.phone_input, PHONE);
        app.tap(screen, R.id.send_auth_code);
        app.settle(1000);
        // The code is read from the stub store rather than written into the test, so the test does
        // not depend on how the server makes codes.
        app.type(screen, R.id.auth_code_input, server.store.codes.get(PHONE));
        app.tap(screen, R.id.verify_auth_code);
        app.settle(1000);
        // back to the code step: its resend wait starts again from 60 and counts one a second
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        app.settle(3000);
        // Three seconds after the count restarts at 60 it reads 57, which is the label checked
        // here.
        assertEquals("Send again (57s)", ((TextView) screen.findViewById(R.id.resend_auth_code)).getText().toString());
        // Verifying again moves forward from the code step to the password step.
        app.tap(screen, R.id.verify_auth_code);
        app.settle(1000);
        app.type(screen, R.id.password_input, "secret123");
        app.tap(screen, R.id.register);
        app.settle(1000);
        assertTrue(app.next(screen) instanceof MainActivity);
        assertEquals("secret123", server.store.userByPhone(PHONE).password);
        // The token the server issued to the new user must be the one stored in preferences,
        // showing the sign-up also logged the device in.
        assertEquals(server.store.userByPhone(PHONE).token, PreferenceUtils.getToken(RootApp.getContext()));
    }

    @Test
    public void theWelcomeScreenShowsTheGuideOnceThenOpensRegister() {
        Activity welcome = app.launch(WelcomeActivity.class, null);
        app.settle(2100);
        assertTrue(app.next(welcome) instanceof GuideActivity);
        // With the flag set, the second launch of the welcome screen skips the guide and goes to
        // register.
        PreferenceUtils.setBoolean(RootApp.getContext(), "is_guide_showed", true, true);
        welcome = app.launch(WelcomeActivity.class, null);
        app.settle(2100);
        assertTrue(app.next(welcome) instanceof RegisterActivity);
    }

    @Test
    public void theNotLoggedInScreenOpensRegisterAndLogin() {
        // The screen is given an empty Intent rather than null.
        Activity screen = app.launch(UnloginActivity.class, new Intent());
        app.tap(screen, R.id.textViewUnloginRegister);
        Activity register = app.next(screen);
        assertTrue(register instanceof RegisterActivity);
        // Going back to the not-logged-in screen lets the next app.next(screen) find the login
        // screen that the second tap opens.
        app.back(register, screen);
        app.tap(screen, R.id.textViewUnloginLogin);
        assertTrue(app.next(screen) instanceof LoginActivity);
    }
}
