/*
 * Runs two discovery-page fragments of the channel era against a stub server, each added straight
 * onto a signed-in main screen rather than reached through its tab. The post helper seeds the
 * server's store with one tagged post and a chosen number of replies, and show signs in, attaches
 * the given fragment and waits before the test reads any rows. One test checks that a plain post
 * shows in the newest feed without a group icon. The other checks that the selected feed puts the
 * post with more replies first.
 */
package com.melverio.android.rourou.ui.view.discovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.melverio.android.rourou.AppDriver;
import com.melverio.android.rourou.R;
import com.melverio.android.rourou.biz.data.Content;
import com.melverio.android.rourou.motionpulltorefresh.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Store;
import stubserver.StubServer;

/** The discovery pages of the channel era, hosted by MainActivity as its tab was. */
@RunWith(RobolectricTestRunner.class)
public class OlderDiscoveryPagesTest {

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
     * Each call adds its own author, with a phone built from the reply count, so that two posts
     * with different counts get two users.
     */
    private void post(String text, int replies) {
        // The count is appended to the phone stem, so replies 0 gives "13900000000" and replies 2
        // gives "13900000002".
        Store.User anna = server.store.addUser("1390000000" + replies, "secret1");
        Store.Post post = new Store.Post();
        post.id = server.store.newId();
        post.authorId = anna.id;
        post.text = text;
        // The post gets the tag of the "Lunch" topic added by this call, so it belongs to a topic
        // but to no group.
        post.tagIds.add(server.store.addTopic("Lunch", "general").tagId);
        for (int i = 0; i < replies; i++) {
            Store.Reply reply = new Store.Reply();
            reply.id = server.store.newId();
            reply.authorId = anna.id;
            post.replies.add(reply);
        }
        server.store.posts.add(post);
    }

    private FragmentActivity show(Fragment page) {
        FragmentActivity main = (FragmentActivity) app.signIn(server, "13800138000", "secret123");
        // commitNow attaches the fragment synchronously into the platform's content container, so
        // its views exist before settle runs.
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        app.settle(1500);
        return main;
    }

    @Test
    public void theNewestChannelContentsShow() {
        post("salad for lunch", 0);
        FragmentActivity main = show(new NewestContentsFragment());
        assertTrue(app.texts(main).contains("salad for lunch"));
        // a post outside any group shows no group icon
        ListView list = ((PullToRefreshListView) main.findViewById(R.id.refresh_list)).getRefreshableView();
        // Data rows follow the list's header views, so the header count is the position of the
        // first post.
        assertFalse(app.row(list, list.getHeaderViewsCount()).findViewById(R.id.iv_group_icon).isShown());
    }

    @Test
    public void theSelectedContentsShowTheMostCommentedFirst() {
        post("salad for lunch", 0);
        post("soup for dinner", 2);
        FragmentActivity main = show(new SelectContentsFragment());
        ListView list = ((PullToRefreshListView) main.findViewById(R.id.scrollview)).getRefreshableView();
        // The adapter count includes header and footer views, so both are subtracted; with the two
        // seeded posts this leaves 2.
        assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        // The first data row must be the post with two replies, though it was stored after the one
        // with none.
        assertEquals("soup for dinner", ((Content) list.getAdapter().getItem(list.getHeaderViewsCount())).getText());
        assertTrue(app.texts(main).contains("soup for dinner"));
    }
}
