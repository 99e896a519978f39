/*
 * Before each test, starts a StubServer with two general topics. Each test makes a user who
 * follows both topics and has pinned "Morning runs", signs in, and hosts MyTopicFragment in a bare
 * FragmentActivity. The tests then read the fragment's list or use its long-press dialog, and
 * check either the stub store's follower and pin sets or which activity opened next. Teardown
 * closes the driver before stopping the server.
 */
package com.melverio.android.rourou.ui.view.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melverio.android.rourou.AppDriver;
import com.melverio.android.rourou.R;
import com.melverio.android.rourou.biz.type.response.QueryMyTopicResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Store;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MyTopicsTest {

    private StubServer server;
    private final AppDriver app = new AppDriver();
    private Store.Topic breakfast;
    private Store.Topic running;
    /**
     * Set only by myTopics, like host; option and the assertions depend on them, so every test
     * calls myTopics first.
     */
    private String me;
    private FragmentActivity host;

    @Before
    public void startServer() throws Exception {
        server = new StubServer().start();
        breakfast = server.store.addTopic("Breakfast ideas", "general");
        running = server.store.addTopic("Morning runs", "general");
    }

    @After
    public void stopServer() {
        app.close();
        server.stop();
    }

    /** Signs in, follows both topics, and shows the fragment in a screen of its own (no screen of the app hosts it). */
    public static FragmentActivity host(AppDriver app, StubServer server, Fragment fragment) {
        app.signIn(server, "13800138000", "secret123");
        FragmentActivity host = app.launch(FragmentActivity.class, null);
        // commitNow adds the fragment at once into the activity's content root, so its views exist
        // before settle and before findViewById on the host.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Gives the fragment time to load its rows from the stub server before the caller reads
        // the list.
        app.settle(1500);
        return host;
    }

    private ListView myTopics() {
        // The user is created and given follows and the pin before host signs in, so the
        // fragment's first load already sees them.
        me = server.store.addUser("13800138000", "secret123").id;
        breakfast.followers.add(me);
        running.followers.add(me);
        running.pinnedBy.add(me);
        host = host(app, server, new MyTopicFragment());
        return ((PullToRefreshListView) host.findViewById(R.id.list_view)).getRefreshableView();
    }

    /** Long-presses the first row and taps one of the options. */
    private void option(ListView list, int option) {
        // Index 1 is the first topic row; the test below reads position 1 as the first topic, so
        // position 0 is not a topic.
        app.holdItem(list, 1);
        app.settle(300);
        // The menu is a platform DialogFragment, so it is looked up in getFragmentManager, not the
        // support manager, under the tag "MyTopicFragment".
        DialogFragment dialog = (DialogFragment) host.getFragmentManager().findFragmentByTag("MyTopicFragment");
        app.tap(dialog.getDialog().findViewById(option));
        app.settle(1500);
    }

    @Test
    public void myTopicsListPinnedFirstAndOpenTheirBoards() {
        ListView list = myTopics();
        // "Morning runs" was added second but is pinned, so it must come first.
        assertEquals("Morning runs", ((QueryMyTopicResponse.Topic) list.getItemAtPosition(1)).getTitle());
        assertTrue(app.texts(host).contains("Breakfast ideas"));
        // Position 2 is then "Breakfast ideas", and the board it opens must carry that topic's tag
        // id.
        app.tapItem(list, 2);
        DiscussionActivity board = (DiscussionActivity) app.next(host);
        assertEquals(breakfast.tagId, board.mTopicId);
    }

    @Test
    public void aFollowedTopicIsUnpinned() {
        ListView list = myTopics();
        // The first row is the pinned topic, so this option removes its pin in the store.
        option(list, R.id.tv_top);
        assertFalse(running.pinnedBy.contains(me));
    }

    @Test
    public void aTopicIsUnfollowed() {
        ListView list = myTopics();
        option(list, R.id.tv_cancel_follow);
        assertFalse(running.followers.contains(me));
        assertFalse(app.texts(host).contains("Morning runs"));
    }

    @Test
    public void theMoreTopicsPageOpensFromTheActionBar() {
        myTopics();
        app.tap(host, R.id.btn_right);
        assertTrue(app.next(host) instanceof MoreTopicActivity);
    }
}
