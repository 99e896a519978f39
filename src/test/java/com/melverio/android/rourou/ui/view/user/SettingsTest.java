/*
 * Opens the settings screen from the me tab and goes through its rows. It covers cache size and
 * clearing, sharing for points, the update check, the rows that open other screens, notification
 * settings, password change and logout. Helpers open the settings screen, switch the voice off,
 * and report which screen a row opens, returning to settings so the next row can be tapped. The
 * password test ends by signing in again with the new password, which shows the change took effect
 * on the server.
 */
package com.melverio.android.rourou.ui.view.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.melverio.android.rourou.AppDriver;
import com.melverio.android.rourou.R;
import com.melverio.android.rourou.ui.view.MainActivity;
import com.melverio.android.rourou.ui.view.guide.GuideActivity;
import com.melverio.android.rourou.ui.view.login.LoginActivity;
import com.melverio.android.rourou.ui.widget.SettingItem;
import com.umeng.fb.FeedbackAgent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import stubserver.Store;
import stubserver.StubServer;

/** The settings screen and the screens it leads to. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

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

    private Activity settings(Activity main) {
        app.tap(main, R.id.rlyt_my_setting);
        return app.next(main);
    }

    /** Opens the notification settings from the settings screen and switches the voice off. */
    private Activity voiceSwitchedOff(Activity screen) {
        app.tap(screen, R.id.message_setting);
        Activity notifications = app.next(screen);
        app.settle(800);
        app.tap(((SettingItem) notifications.findViewById(R.id.setting_item_voice)).swOption);
        return notifications;
    }

    /** The screen a row opens, gone back from. */
    private Class<?> opens(Activity screen, int row) {
        app.tap(screen, row);
        Activity next = app.next(screen);
        if (next != null) {
            app.back(next, screen);
        }
        return next == null ? null : next.getClass();
    }

    @Test
    public void iShareTheAppGiveFeedbackCheckForUpdatesReplayTheGuideReadAboutAndClearTheCache() throws IOException {
        Activity main = UserTabTest.meTab(app, server);
        // A 2048-byte file under the cache's pictures folder makes the shown cache size non-zero,
        // so "0B" can only appear after clearing.
        File cached = new File(main.getCacheDir(), "pictures/1.jpg");
        cached.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[2048]);
        }
        Activity screen = settings(main);
        assertFalse(app.texts(screen).contains("0B"));

        app.tap(screen, R.id.clear_cache);
        app.settle(1200);
        assertEquals("Cache cleared", app.toast());
        // Clearing must both delete the file and redraw the size as "0B".
        assertFalse(cached.exists());
        assertTrue(app.texts(screen).contains("0B"));

        app.tap(screen, R.id.share_rourou);
        // Tapping a target in the share dialog must add at least 5 to the stored points and leave
        // a SweetAlertDialog showing.
        app.tap(ShadowDialog.getLatestDialog().findViewById(R.id.llyt_weixin_friend));
        app.settle(1000);
        Store.User me = server.store.userByPhone("13800138000");
        assertTrue(me.point >= 5);
        assertTrue(ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        app.tap(screen, R.id.check_update);
        // The update check answers with a toast and starts no screen.
        assertEquals("You have the latest version", app.toast());
        assertEquals(FeedbackAgent.FeedbackActivity.class, opens(screen, R.id.feed_back));
        assertEquals(GuideActivity.class, opens(screen, R.id.go_welcome));
        assertEquals(AboutActivity.class, opens(screen, R.id.about));
    }

    @Test
    public void iChangeMyPasswordAndNotificationsThenLogOutAndLogInWithTheNewPassword() {
        Activity main = UserTabTest.meTab(app, server);
        Activity screen = settings(main);
        Activity notifications = voiceSwitchedOff(screen);
        notifications.onBackPressed();
        app.settle(1500);
        app.back(notifications, screen);
        assertEquals("Saved", app.toast());
        assertEquals("off", server.store.notificationSettings.get(server.store.userByPhone("13800138000").id).get("voice"));

        app.tap(screen, R.id.modify_password);
        Activity password = app.next(screen);
        // The two new passwords differ in their last character. The mismatch toast is checked with
        // no settle, so the screen must reject it before any reply from the server.
        app.type(password, R.id.et_old_password, "wrong1234");
        app.type(password, R.id.et_new_password, "newpass123");
        app.type(password, R.id.et_new_password_again, "newpass124");
        app.tap(password, R.id.btn_sure);
        assertEquals("The two new passwords are not the same", app.toast());
        app.type(password, R.id.et_new_password_again, "newpass123");
        app.tap(password, R.id.btn_sure);
        app.settle(800);
        // With the new passwords matching, the wrong old one is refused only after the server has
        // answered.
        assertEquals("the current password is wrong", app.toast());
        app.type(password, R.id.et_old_password, "secret123");
        app.tap(password, R.id.btn_sure);
        app.settle(800);
        assertEquals("Password changed", app.toast());
        assertTrue(password.isFinishing());
        app.back(password, screen);

        app.tap(screen, R.id.btn_logout);
        app.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        app.settle(800);
        Activity login = app.next(screen);
        assertTrue(String.valueOf(login), login instanceof LoginActivity);
        // The login screen must start with new-task and clear-task flags, so the main and settings
        // screens are destroyed.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getIntent().getFlags());
        assertTrue(main.isDestroyed() && screen.isDestroyed()); // only the login screen is left
        app.type(login, R.id.et_input_number, "13800138000");
        app.type(login, R.id.et_input_password, "newpass123");
        app.tap(login, R.id.btn_login);
        app.settle(1000);
        // Reaching the main screen with newpass123 shows the Store now holds the new password.
        assertTrue(app.next(login) instanceof MainActivity);
    }

    @Test
    public void notificationsSavedWhileIStepAwayStillCloseTheirScreen() {
        Activity main = UserTabTest.meTab(app, server);
        Activity screen = settings(main);
        Activity notifications = voiceSwitchedOff(screen);
        // No settle follows this tap, so the saved voice setting and the closing screen must come
        // from the step-away tap alone.
        app.tapAndStepAway(notifications, R.id.ibtn_back);
        assertEquals("off", server.store.notificationSettings.get(server.store.userByPhone("13800138000").id).get("voice"));
        assertTrue(notifications.isFinishing());
    }
}
