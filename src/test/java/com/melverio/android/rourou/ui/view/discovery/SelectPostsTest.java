package com.melverio.android.rourou.ui.view.discovery;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.melverio.android.rourou.AppDriver;
import com.melverio.android.rourou.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Store;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SelectPostsTest {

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
    public void theSquaresMoreEntryShowsThePostsSelectedByTag() {
        Store.User anna = server.store.addUser("13900000001", "secret1");
        Store.Post post = new Store.Post();
        post.id = server.store.newId();
        post.authorId = anna.id;
        post.text = "salad for lunch";
        post.tagIds.add(server.store.tagNamed("salad").id);
        server.store.posts.add(post);
        Activity main = app.signIn(server, "13800138000", "secret123");
        app.tap(main, R.id.rlyt_tab_discovery);
        app.tap(main, R.id.iv_select_9);
        Activity selected = app.next(main);
        app.settle(1500);
        assertTrue(selected instanceof SelectPostsActivity);
        assertTrue(app.texts(selected).toString(), app.texts(selected).containsAll(java.util.Arrays.asList("salad", "salad for lunch")));
    }
}
