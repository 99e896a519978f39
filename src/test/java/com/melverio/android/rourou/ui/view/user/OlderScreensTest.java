/*
 * Drives the older me-tab screens through AppDriver against a StubServer that is started fresh
 * before each test and stopped after the driver closes. Each test checks both what the app shows
 * and what the server's Store recorded. Two settings tests run the same flow twice: once with a
 * tap followed by a settle, and once with tapAndStepAway. Either way the same saved setting,
 * cleared device token and login screen must result. Shared helpers open the message settings with
 * the voice switched off and find a tab fragment by its type.
 */
package com.melverio.android.rourou.ui.view.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.webkit.WebView;

import com.melverio.android.rourou.AppDriver;
import com.melverio.android.rourou.R;
import com.melverio.android.rourou.ui.view.login.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;
import stubserver.StubServer;

/** The older screens of the me tab, each started the way its own code starts it. */
@RunWith(RobolectricTestRunner.class)
public class OlderScreensTest {

    /**
     * Reassigned before every test, so no Store content carries over from one test to the next.
     */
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
    public void theCharacterPageShowsTheRoleItIsOpenedFor() {
        // The extra key is written out as a literal string, so the test fails if the screen reads
        // its role under any other key.
        Intent intent = new Intent().putExtra("com.melverio.android.rourou.extra.CHARACTER", CharacterActivity.CHARACTER_WORKER);
        Activity screen = app.launch(CharacterActivity.class, intent);
        assertTrue(app.texts(screen).contains("被监督者"));
        WebView page = (WebView) screen.findViewById(R.id.wv_content);
        // The web view must have loaded the content page for this role; only the end of the URL is
        // compared, so the host the app points at does not matter.
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("/content/show/551d12768658d434348b4bc6"));
        // Opened with an empty Intent, the character page has no role to show and must already be
        // finishing.
        assertTrue(app.launch(CharacterActivity.class, new Intent()).isFinishing());
    }

    @Test
    public void theThreeTabProfileSwitchesItsTabs() {
        FragmentActivity main = (FragmentActivity) app.signIn(server, "13800138000", "secret123");
        UserFragmentNew profile = new UserFragmentNew();
        // commitNow attaches the fragment at once, so its views exist before the settle and the
        // tab taps that follow.
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, profile).commitNow();
        app.settle(300);
        FragmentManager tabs = main.getSupportFragmentManager();
        // Each tab tap must raise its own toast, which is compared right after the tap.
        app.tap(main, R.id.user_tags);
        assertEquals("标签", app.toast());
        app.tap(main, R.id.user_favors);
        assertEquals("收藏", app.toast());
        // Once the favourites tab is chosen, only its fragment is visible; the contents fragment
        // must be hidden, not merely off screen.
        assertTrue(findTab(tabs, UserFavorsFragment.class).isVisible());
        assertFalse(findTab(tabs, UserTagsFragment.class).isVisible());
        assertTrue(findTab(tabs, UserContentsFragment.class).isHidden());
    }

    @Test
    public void theOldSettingsSaveMessageSettingsAndLogOut() {
        Activity main = app.signIn(server, "13800138000", "secret123");
        Store.User me = server.store.userByPhone("13800138000");
        Activity screen = app.launch(SettingActivity.class, new Intent().setClass(main, SettingActivity.class));
        Activity messages = voiceSwitchedOff(screen);
        messages.onBackPressed(); // which saves, then closes the screen once the server has answered
        // The settle gives the save time to reach the Store before the test steps back to the
        // settings screen.
        app.settle(1000);
        app.back(messages, screen);
        assertEquals("Saved", app.toast());
        assertEquals("off", server.store.notificationSettings.get(me.id).get("voice"));
        assertTrue(messages.isFinishing());

        // Setting a device token first lets the null check below prove that logging out cleared it
        // on the server.
        me.deviceToken = "device-1";
        app.tap(screen, R.id.setting_item_logout);
        // Logging out asks for confirmation; the positive button of the newest dialog confirms it.
        app.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        app.settle(800);
        assertEquals(null, me.deviceToken);
        assertTrue(app.next(screen) instanceof LoginActivity);
    }

    @Test
    public void theOldSettingsSaveMessageSettingsAndLogOutWhileThePersonStepsAway() {
        Activity main = app.signIn(server, "13800138000", "secret123");
        Store.User me = server.store.userByPhone("13800138000");
        Activity screen = app.launch(SettingActivity.class, new Intent().setClass(main, SettingActivity.class));
        Activity messages = voiceSwitchedOff(screen);
        // No settle follows this tap, so the stored voice setting and the finishing screen must
        // come from the step-away tap alone.
        app.tapAndStepAway(messages, R.id.ibtn_back);
        assertEquals("off", server.store.notificationSettings.get(me.id).get("voice"));
        assertTrue(messages.isFinishing());
        app.back(messages, screen);

        me.deviceToken = "device-1";
        app.tap(screen, R.id.setting_item_logout);
        // The logout confirmation is also tapped as the person steps away, and must still clear
        // the token and open the login screen.
        app.tapAndStepAway(screen, ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(null, me.deviceToken);
        assertTrue(app.next(screen) instanceof LoginActivity);
    }

    @Test
    public void theOldBodyDataPageSavedWhileThePersonStepsAwayStillCloses() {
        Activity main = app.signIn(server, "13800138000", "secret123");
        Activity screen = app.launch(PersonalDataActivity.class, new Intent(main, PersonalDataActivity.class));
        app.tap(screen, R.id.rl_gender);
        Activity gender = app.next(screen);
        app.tap(gender, R.id.iv_male);
        app.tap(gender, R.id.tv_next);
        // The gender picker hands back its result while the person steps away; the body data page
        // must still store sex 1 for the male choice and close itself.
        app.backWithResultAndStepAway(gender, screen);
        assertEquals(1, server.store.userByPhone("13800138000").sex);
        assertTrue(screen.isFinishing());
    }

    /** Opens the old message settings from the old settings screen and switches the voice off. */
    private Activity voiceSwitchedOff(Activity screen) {
        app.tap(screen, R.id.setting_item_message_setting);
        Activity messages = app.next(screen);
        app.settle(800);
        app.tap(messages, R.id.item_voice);
        return messages;
    }

    /**
     * Returns the first fragment of the given type held by the manager, and fails the test when
     * there is none. Null entries in the list are passed over, because Class.isInstance is false
     * for null.
     */
    private static android.support.v4.app.Fragment findTab(FragmentManager manager, Class<?> type) {
        for (android.support.v4.app.Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }
}
