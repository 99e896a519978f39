/*
 * Walks a level-two user through creating a group from the groups page of the discovery tab. The
 * user opens the create dialog, picks the small type and the "Yoga" tag, then fills the form. A
 * first submit without a name must show the name hint. A second submit with a name must show the
 * success toast and add an application to the store with the chosen title, type, tag and the user
 * as leader. tapText finds the tag by its visible text, because the test has no id for it.
 */
package com.melverio.android.rourou.ui.view.group;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melverio.android.rourou.AppDriver;
import com.melverio.android.rourou.R;
import com.melverio.android.rourou.ui.widget.CreateGroupDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Store;
import stubserver.StubServer;

/** Creating a group from the discovery tab: its type and tags, then its form. */
@RunWith(RobolectricTestRunner.class)
public class CreateGroupTest {

    private StubServer server;
    private final AppDriver app = new AppDriver();

    @Before
    public void startServer() throws Exception {
        server = new StubServer().start();
        // The group's comma-separated labels include "Yoga", the text tapped later on the type
        // screen.
        server.store.addGroup("Walkers", null).labels = "Running,Yoga";
        // The signed-in user is added here with level 2, the level the test name requires.
        server.store.addUser("13800138000", "secret123").level = 2;
    }

    @After
    public void stopServer() {
        app.close();
        server.stop();
    }

    @Test
    public void aLevelTwoUserAsksForAGroupWithItsTypeTagsIconAndTexts() {
        Activity main = app.signIn(server, "13800138000", "secret123");
        app.settle(1000);
        app.tap(main, R.id.rlyt_tab_discovery);
        ((ViewPager) main.findViewById(R.id.vp)).setCurrentItem(1); // a swipe to the groups page shows the create button
        app.settle(500);
        app.tap(main, R.id.ibtn_create_group);
        // The dialog is found by its tag through the framework fragment manager, not the support
        // one.
        Dialog dialog = ((DialogFragment) main.getFragmentManager().findFragmentByTag(CreateGroupDialog.TAG)).getDialog();
        app.tap(dialog.findViewById(R.id.tv_create_group));
        Activity type = app.next(main);
        app.settle(1000);
        app.tap(type, R.id.iv_small_group);
        tapText(type.getWindow().getDecorView(), "Yoga");
        app.tap(type, R.id.btn_right);
        Activity form = app.next(type);
        app.tap(form, R.id.iv_photo);
        app.settle(1000);
        app.type(form, R.id.et_group_slogan, "stretch every morning");
        app.type(form, R.id.et_group_rule, "be kind to each other");
        app.type(form, R.id.et_group_contact, "12345678");
        app.tap(form, R.id.btn_right);
        // The form is submitted without a name, so the toast must be the name hint formatted with
        // 2.
        assertEquals(form.getString(R.string.group_name_illegal_hint, 2), app.toast());

        app.type(form, R.id.et_group_name, "Morning Yoga");
        app.tap(form, R.id.btn_right);
        app.settle(1000);
        assertEquals(form.getString(R.string.group_create_successfully), app.toast());
        // The first stored application is taken as the one this submit made.
        Store.Group asked = server.store.groupApplications.get(0);
        assertEquals("Morning Yoga", asked.title);
        assertEquals("small", asked.type);
        assertEquals("Yoga", asked.labels);
        assertEquals(server.store.userByPhone("13800138000").id, asked.leaderId);
    }

    /**
     * Searches the tree depth first and taps the first TextView whose whole text equals the given
     * one. It returns true to stop the search, or false when no view matches.
     */
    private boolean tapText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            app.tap(view);
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (tapText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
