/*
 * Opens older login-package screens directly, each through app.launch with the intent its own code
 * would build, against a fresh StubServer per test. The profile tests share olderProfileStep,
 * which signs in and passes the nickname as an extra. They then read nickname, statement and
 * avatar back from the store.
 */
package com.melverio.android.rourou.ui.view.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.melverio.android.rourou.AppDriver;
import com.melverio.android.rourou.R;
import com.melverio.android.rourou.RootApp;
import com.melverio.android.rourou.ui.view.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Store;
import stubserver.StubServer;

/** The older login-package screens nothing opens, each started the way its own code starts it. */
@RunWith(RobolectricTestRunner.class)
public class OlderAccountScreensTest {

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
    public void theWeChatTestButtonSignsOutOfWeChat() {
        // Launched with no intent; the BMI dialog test below uses this same screen as its host.
        Activity screen = app.launch(TestSocialLoginActivity.class, null);
        app.tap(screen, R.id.btb_wx_logout);
        assertEquals(RootApp.getContext().getString(R.string.wx_logout_done), app.toast());
    }

    /** Signs in and opens the older profile step with the nickname Plum, as the older registration does. */
    private Activity olderProfileStep() {
        Activity main = app.signIn(server, "13800138000", "secret123");
        Intent intent = new Intent(main, InitUserIconActivity.class)
                .putExtra("com.melverio.android.rourou.extra.NICK_NAME", "Plum");
        return app.launch(InitUserIconActivity.class, intent);
    }

    @Test
    public void theOlderProfileStepUploadsAvatarAndNickname() {
        Activity profile = olderProfileStep();
        app.tap(profile, R.id.btn_sure);
        // Submitting before an avatar is picked must give the upload hint toast.
        assertEquals(RootApp.getContext().getString(R.string.upload_icon_hint), app.toast());
        // Tapping the avatar view is what supplies the avatar here; the file store must later hold
        // non-empty bytes under the user's avatar key.
        app.tap(profile, R.id.civ_icon);
        app.type(profile, R.id.et_personal_state, "Ten kilos by summer");
        app.tap(profile, R.id.btn_sure);
        app.settle(1000);
        assertTrue(app.next(profile) instanceof MainActivity);
        Store.User user = server.store.userByPhone("13800138000");
        assertEquals("Plum", user.nickname);
        assertEquals("Ten kilos by summer", user.statement);
        assertTrue(server.store.files.get(user.avatar).length > 0);
    }

    @Test
    public void theOlderProfileStepSubmittedWhileThePersonStepsAwayStillLeadsToTheMainScreen() {
        Activity profile = olderProfileStep();
        app.tap(profile, R.id.civ_icon);
        // Even through the step-away tap, the nickname must reach the store and the main screen
        // must still follow.
        app.tapAndStepAway(profile, R.id.btn_sure);
        assertEquals("Plum", server.store.userByPhone("13800138000").nickname);
        assertTrue(app.next(profile) instanceof MainActivity);
    }

    @Test
    public void theBmiDialogClosesWithItsCloseButton() {
        Activity screen = app.launch(TestSocialLoginActivity.class, null);
        // getInstence builds the dialog on the launched screen; it has to be shown before its
        // close button can be tapped.
        ShowBmiDialog dialog = ShowBmiDialog.getInstence(screen);
        dialog.show();
        app.tap(dialog.findViewById(R.id.close_iv));
        assertFalse(dialog.isShowing());
    }
}
