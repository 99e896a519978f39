/*
 * Seeds the stub server with two users, two groups and one tag, then drives the discovery tab's
 * search screen with the keyword "ru" and checks the user, group and tag result tabs in turn. In
 * each seeded pair one name contains "ru" and one does not, so the user and group tabs are checked
 * both for what they include and what they leave out. "Rudi" and "Rumba Dancers" start with a
 * capital "Ru", so these asserts only pass if the search ignores case.
 */
package com.melverio.android.rourou.ui.view.group;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;

import com.melverio.android.rourou.AppDriver;
import com.melverio.android.rourou.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** Searching users, groups and tags from the discovery tab. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    private StubServer server;
    private final AppDriver app = new AppDriver();

    @Before
    public void startServer() throws Exception {
        server = new StubServer().start();
        server.store.addUser("13900000001", "x").nickname = "Rudi";
        server.store.addUser("13900000002", "x").nickname = "Mara";
        server.store.addGroup("Rumba Dancers", null);
        server.store.addGroup("Walkers", null);
        server.store.tagNamed("rucola salad");
    }

    @After
    public void stopServer() {
        // The driver is closed before the server stops, so the app's screens go down while the
        // server they talk to still answers.
        app.close();
        server.stop();
    }

    @Test
    public void oneKeywordFindsUsersThenGroupsThenTags() {
        Activity main = app.signIn(server, "13800138000", "secret123");
        app.tap(main, R.id.rlyt_tab_discovery);
        app.tap(main, R.id.ibtn_search_group);
        Activity search = app.next(main);
        app.type(search, R.id.et_key_words, "ru");
        // Only the key-up event of Enter is sent to the keyword field, and the results that follow
        // show it is enough to start the search.
        search.findViewById(R.id.et_key_words).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        app.settle(1500);
        // The full list of shown texts is the failure message, so a miss shows what was on screen
        // instead.
        assertTrue(app.texts(search).toString(), app.texts(search).contains("Rudi"));
        assertFalse(app.texts(search).contains("Mara"));

        app.tap(search, R.id.rbtn_group);
        app.settle(1500);
        assertTrue(app.texts(search).toString(), app.texts(search).contains("Rumba Dancers"));
        assertFalse(app.texts(search).contains("Walkers"));

        app.tap(search, R.id.rbtn_tag);
        app.settle(1500);
        // Here the joined text is searched for a substring rather than the list for an exact
        // entry, so the tag also matches when it is shown inside a longer text.
        assertTrue(app.texts(search).toString(), app.texts(search).toString().contains("rucola salad"));
    }
}
