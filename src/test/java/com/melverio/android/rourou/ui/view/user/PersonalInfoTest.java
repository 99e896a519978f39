/*
 * Signs in through UserTabTest.meTab, opens the personal info screen from the me tab's avatar, and
 * edits each field in turn. It checks the toast, the matching Store.User field, and finally the
 * uploaded picture drawn back on the me tab. A second test sets the gender from the body data page
 * through the separate gender picker screen.
 */
package com.melverio.android.rourou.ui.view.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.DialogInterface;

import com.melverio.android.rourou.AppDriver;
import com.melverio.android.rourou.R;
import com.melverio.android.rourou.ui.view.login.InitGenderActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.Store;
import stubserver.StubServer;

/** Editing my avatar, nickname, statement and gender from the me tab, and my body data. */
@RunWith(RobolectricTestRunner.class)
public class PersonalInfoTest {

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
     * Taps a row, types into the text field of the dialog it opens, and confirms. The 1500 ms
     * settle gives the change time to reach the Store before the caller checks it.
     */
    private void edit(Activity screen, int row, String text) {
        app.tap(screen, row);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        app.type(dialog.findViewById(R.id.et_userinfo), text);
        app.tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        app.settle(1500);
    }

    @Test
    public void iChangeMyNicknameStatementGenderAndAvatar() {
        Activity main = UserTabTest.meTab(app, server);
        Store.User me = server.store.userByPhone("13800138000");
        app.tap(main, R.id.avatar);
        Activity screen = app.next(main);
        assertTrue(app.texts(screen).contains("Lulu"));

        // A nickname of two spaces must be refused with the toast below and leave the stored
        // nickname at Lulu.
        edit(screen, R.id.rlyt_nickname, "  ");
        assertEquals("A required parameter is missing", app.toast());
        assertEquals("Lulu", me.nickname);
        edit(screen, R.id.rlyt_nickname, "Lulu Light");
        assertEquals("Saved", app.toast());
        assertEquals("Lulu Light", me.nickname);
        edit(screen, R.id.rlyt_personal_statement, "Five kilos to go");
        assertEquals("Five kilos to go", me.statement);

        app.tap(screen, R.id.rlyt_gender);
        // The gender choice is a DialogFragment held by the platform fragment manager under the
        // tag PersonalInfoActivity, not by the support manager.
        DialogFragment genders = (DialogFragment) screen.getFragmentManager().findFragmentByTag("PersonalInfoActivity");
        app.tap(genders.getDialog().findViewById(R.id.tv_gender_male));
        app.settle(1500);
        // Choosing male stores sex 1 in the Store; the body data test stores 2 for female.
        assertEquals(1, me.sex);
        assertTrue(app.texts(screen).contains("Male"));

        app.tap(screen, R.id.rlyt_avatar);
        app.settle(1500);
        // Tapping the avatar row alone must upload a picture: the user gets a non-empty avatar
        // key, and that key maps to stored bytes.
        assertFalse(me.avatar.isEmpty());
        assertTrue(server.store.files.get(me.avatar).length > 0);

        // back on the me tab, pulled, the uploaded picture shows as my avatar
        app.back(screen, main);
        UserTabTest.pull(main.findViewById(R.id.ptrsv_items));
        app.settle(2000);
        android.graphics.Bitmap uploaded = android.graphics.BitmapFactory.decodeByteArray(server.store.files.get(me.avatar), 0,
                server.store.files.get(me.avatar).length);
        android.graphics.drawable.Drawable shown = ((com.melverio.android.rourou.ui.widget.Avatar) main.findViewById(R.id.avatar)).ivAvatar.getDrawable();
        // Only one pixel of each picture is compared: the centre of the uploaded bitmap against
        // point (4, 4) of the displayed one. The check therefore does not depend on the two
        // bitmaps having the same size.
        assertEquals(uploaded.getPixel(uploaded.getWidth() / 2, uploaded.getHeight() / 2),
                ((android.graphics.drawable.BitmapDrawable) shown).getBitmap().getPixel(4, 4));
    }

    @Test
    public void iChangeMyBodyData() {
        Activity main = UserTabTest.meTab(app, server);
        // The body data screen is opened through its own static starter rather than a me-tab row.
        PersonalDataActivity.actionStart(main);
        Activity screen = app.next(main);
        app.tap(screen, R.id.rl_gender);
        Activity picker = app.next(screen);
        assertTrue(picker instanceof InitGenderActivity);
        app.tap(picker, R.id.iv_female);
        app.tap(picker, R.id.tv_next);
        app.backWithResult(picker, screen);
        app.settle(1000);
        assertEquals("Saved", app.toast());
        assertEquals(2, server.store.userByPhone("13800138000").sex);
        // After saving, the body data page must close itself.
        assertTrue(screen.isFinishing());
    }
}
