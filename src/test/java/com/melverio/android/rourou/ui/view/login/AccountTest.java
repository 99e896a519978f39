/*
 * Drives the login screen against a fresh stub server: phone and password login, WeChat login,
 * registering with a server-sent code, the first-run profile and the forgotten-password reset.
 * Codes are always read from the store after the server records them, and each success is checked
 * both on screen and in server state or the saved token. The login and register helpers return
 * app.next of the screen after submitting, so failure checks ignore that result and read the toast
 * instead. Each flow also has a variant that taps with tapAndStepAway and expects the same end.
 */
package com.melverio.android.rourou.ui.view.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.RadioButton;
import android.widget.ScrollView;

import com.melverio.android.rourou.AppDriver;
import com.melverio.android.rourou.R;
import com.melverio.android.rourou.RootApp;
import com.melverio.android.rourou.ui.view.MainActivity;
import com.melverio.android.rourou.util.PreferenceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Store;
import stubserver.StubServer;

/** Log in, register and a forgotten password, from the login screen GoUtils.toLogin opens. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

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

    private static String text(int id) {
        return RootApp.getContext().getString(id);
    }

    /**
     * Waits 1000 ms after the tap so the server's answer, or the refusal toast, is there when the
     * caller checks.
     */
    private Activity login(Activity login, String phone, String password) {
        app.type(login, R.id.et_input_number, phone);
        app.type(login, R.id.et_input_password, password);
        app.tap(login, R.id.btn_login);
        app.settle(1000);
        return app.next(login);
    }

    @Test
    public void logInRefusesAWrongPasswordAndAnUnknownPhoneAndStoresTheToken() {
        server.store.addUser(PHONE, "secret123");
        Activity screen = app.launch(LoginActivity.class, null);
        // This number is refused as malformed before any login happens, unlike the well-formed
        // unknown number below.
        login(screen, "12345678901", "secret123");
        assertEquals(text(R.string.phone_format_error), app.toast());
        login(screen, PHONE, "wrong123");
        assertEquals(text(R.string.password_error), app.toast());
        // A well-formed number with no user in the store gets the unknown-account message.
        login(screen, "13900139000", "secret123");
        assertEquals(text(R.string.account_not_exist), app.toast());
        assertTrue(login(screen, PHONE, "secret123") instanceof MainActivity);
        // The saved token must equal the one the server issued to this user.
        assertEquals(server.store.userByPhone(PHONE).token, PreferenceUtils.getToken(RootApp.getContext()));
    }

    @Test
    public void aLoginAnsweredWhileThePersonStepsAwayStillReachesTheMainScreen() {
        server.store.addUser(PHONE, "secret123");
        Activity screen = app.launch(LoginActivity.class, null);
        app.type(screen, R.id.et_input_number, PHONE);
        app.type(screen, R.id.et_input_password, "secret123");
        app.tapAndStepAway(screen, R.id.btn_login);
        assertTrue(app.next(screen) instanceof MainActivity);
    }

    @Test
    public void aWeChatLoginShowsARefusalsMessageThenReachesTheMainScreenAndSettingsHideChangePassword() {
        // With no social types open, the server refuses WeChat sign-in, and its message is shown
        // as a toast.
        server.store.socialTypes.clear();
        Activity screen = app.launch(LoginActivity.class, null);
        // the entry sits below the form: a person scrolls down to it
        ScrollView form = (ScrollView) screen.findViewById(R.id.sv_login_register);
        // Scrolling by the content's full height reaches the bottom of the form, where the WeChat
        // entry is.
        form.scrollTo(0, form.getChildAt(0).getHeight());
        app.settle(100);
        app.tap(screen, R.id.tv_wechat_login);
        app.settle(1000);
        assertEquals("weixin sign-in is not open", app.toast());
        server.store.socialTypes.add("weixin");
        app.tap(screen, R.id.tv_wechat_login);
        app.settle(1000);
        Activity main = app.next(screen);
        assertTrue(main instanceof MainActivity);
        // A fresh server is started for each test, so the one social user in the store is the one
        // this sign-in created.
        Store.User user = server.store.socialUsers.values().iterator().next();
        assertEquals(user.token, PreferenceUtils.getToken(RootApp.getContext()));
        app.tap(main, R.id.rlyt_tab_user);
        app.settle(1000);
        app.tap(main, R.id.rlyt_my_setting);
        Activity settings = app.next(main);
        assertTrue(settings.findViewById(R.id.message_setting).isShown());
        // For this account the settings screen shows message settings but hides change password.
        assertFalse(settings.findViewById(R.id.modify_password).isShown());
    }

    @Test
    public void aWeChatLoginAnsweredWhileThePersonStepsAwayStillReachesTheMainScreen() {
        // The store is not changed first, so this test relies on a fresh store accepting the
        // weixin type that the test above had to add.
        Activity screen = app.launch(LoginActivity.class, null);
        ScrollView form = (ScrollView) screen.findViewById(R.id.sv_login_register);
        form.scrollTo(0, form.getChildAt(0).getHeight());
        app.settle(100);
        app.tapAndStepAway(screen, R.id.tv_wechat_login);
        // The login screen finishes once the main screen is opened.
        assertTrue(screen.isFinishing());
        assertTrue(app.next(screen) instanceof MainActivity);
    }

    /** Registers PHONE from the login screen's register tab; returns the screen it leads to. */
    private Activity register() {
        Activity screen = app.launch(LoginActivity.class, null);
        app.tap(screen, R.id.tv_tab_register);
        app.type(screen, R.id.et_phone, PHONE);
        app.tap(screen, R.id.tv_get_auth_code);
        app.settle(1000);
        assertEquals(text(R.string.send_success), app.toast());
        app.type(screen, R.id.et_auth_code, server.store.codes.get(PHONE));
        // A password with a space is refused with a toast at once; no wait precedes the check, so
        // the refusal comes before any request.
        app.type(screen, R.id.et_password, "abc 123");
        app.tap(screen, R.id.btn_register);
        assertEquals(text(R.string.password_format_error), app.toast());
        app.type(screen, R.id.et_password, "secret123");
        app.tap(screen, R.id.btn_register);
        app.settle(1000);
        return app.next(screen);
    }

    @Test
    public void registerWithTheCodeTheServerSentLeadsToTheFirstRunProfile() {
        // A new account goes to the first-run profile screen rather than the main screen.
        assertTrue(register() instanceof InitUserInfoActivity);
        assertEquals("secret123", server.store.userByPhone(PHONE).password);
        assertEquals(server.store.userByPhone(PHONE).token, PreferenceUtils.getToken(RootApp.getContext()));
    }

    @Test
    public void aCodeAndARegistrationAnsweredWhileThePersonStepsAwayStillLeadToTheFirstRunProfile() {
        Activity screen = app.launch(LoginActivity.class, null);
        app.tap(screen, R.id.tv_tab_register);
        app.type(screen, R.id.et_phone, PHONE);
        app.tapAndStepAway(screen, R.id.tv_get_auth_code);
        assertEquals(text(R.string.send_success), app.toast());
        app.type(screen, R.id.et_auth_code, server.store.codes.get(PHONE));
        app.type(screen, R.id.et_password, "secret123");
        app.tapAndStepAway(screen, R.id.btn_register);
        assertTrue(app.next(screen) instanceof InitUserInfoActivity);
    }

    @Test
    public void theFirstRunProfileUploadsAvatarNicknameGenderAndStatement() {
        Activity profile = register();
        // Confirming before an avatar is picked is refused with a hint.
        app.tap(profile, R.id.btn_sure);
        assertEquals(text(R.string.upload_icon_hint), app.toast());
        // The later check that the avatar file is not empty relies on this tap having supplied a
        // picture.
        app.tap(profile, R.id.civ_icon);
        app.type(profile, R.id.et_nickname, "Plum");
        app.type(profile, R.id.et_personal_state, "Ten kilos by summer");
        ((RadioButton) profile.findViewById(R.id.rb_woman)).setChecked(true);
        app.tap(profile, R.id.btn_sure);
        app.settle(1000);
        assertTrue(app.next(profile) instanceof MainActivity);
        Store.User user = server.store.userByPhone(PHONE);
        assertEquals("Plum", user.nickname);
        assertEquals("Ten kilos by summer", user.statement);
        // Choosing the woman button is saved as sex 2.
        assertEquals(2, user.sex);
        // The user's avatar field is the key of the uploaded bytes in the store's files.
        assertTrue(server.store.files.get(user.avatar).length > 0);
    }

    @Test
    public void aForgottenPasswordIsResetWithTheCodeAndTheNewOneLogsIn() {
        server.store.addUser(PHONE, "secret123");
        Activity screen = app.launch(LoginActivity.class, null);
        app.tap(screen, R.id.tv_forget_password);
        Activity forget = app.next(screen);
        app.type(forget, R.id.et_input_number, PHONE);
        app.tap(forget, R.id.btn_next);
        app.settle(1000);
        Activity check = app.next(forget);
        String code = server.store.codes.get(PHONE);
        // The wrong code is chosen against the real one so it always differs: a real "1234" gives
        // "4321", anything else gives "1234".
        app.type(check, R.id.et_auto_code, code.equals("1234") ? "4321" : "1234");
        app.tap(check, R.id.btn_next);
        app.settle(1000);
        assertEquals(text(R.string.auth_code_error), app.toast());
        // Asking again may replace the code, so it is read from the store afresh before it is
        // typed.
        app.tap(check, R.id.tv_get_code);
        app.settle(1000);
        app.type(check, R.id.et_auto_code, server.store.codes.get(PHONE));
        app.tap(check, R.id.btn_next);
        app.settle(1000);
        Activity reset = app.next(check);
        app.type(reset, R.id.et_input_password, "newpass1");
        app.type(reset, R.id.et_input_password_agin, "newpass1");
        app.tap(reset, R.id.btn_sure);
        app.settle(1000);
        Activity again = app.next(reset);
        assertTrue(again instanceof LoginActivity);
        // After the reset the old password is refused, so the change replaced it rather than
        // adding one.
        login(again, PHONE, "secret123");
        assertEquals(text(R.string.password_error), app.toast());
        assertTrue(login(again, PHONE, "newpass1") instanceof MainActivity);
    }

    @Test
    public void aForgottenPasswordResetWhileThePersonStepsAwayAtEachStepStillGoesThrough() {
        server.store.addUser(PHONE, "secret123");
        Activity screen = app.launch(LoginActivity.class, null);
        app.tap(screen, R.id.tv_forget_password);
        Activity forget = app.next(screen);
        app.type(forget, R.id.et_input_number, PHONE);
        // Each of the three steps is submitted this way, and each must still open the next screen.
        app.tapAndStepAway(forget, R.id.btn_next);
        Activity check = app.next(forget);
        assertTrue(check instanceof CheckAuthCodeActivity);
        app.type(check, R.id.et_auto_code, server.store.codes.get(PHONE));
        app.tapAndStepAway(check, R.id.btn_next);
        Activity reset = app.next(check);
        assertTrue(reset instanceof ResetPasswordActivity);
        app.type(reset, R.id.et_input_password, "newpass1");
        app.type(reset, R.id.et_input_password_agin, "newpass1");
        app.tapAndStepAway(reset, R.id.btn_sure);
        // The new password is checked in the store before the return to login, so the reset
        // reached the server.
        assertEquals("newpass1", server.store.userByPhone(PHONE).password);
        assertTrue(app.next(reset) instanceof LoginActivity);
    }
}
