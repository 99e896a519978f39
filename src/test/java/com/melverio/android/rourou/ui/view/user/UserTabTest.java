/*
 * Checks the me tab's summary, its pull to refresh and where each row leads. It also provides
 * meTab and pull, which the other user-screen tests call. meTab seeds the user in the Store before
 * signing in, so the summary shows the seeded nickname and statement. Changes made to the Store
 * after the tab has loaded are checked only after pull sends a drag gesture to the refreshable
 * view and the test settles.
 */
package com.melverio.android.rourou.ui.view.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.melverio.android.rourou.AppDriver;
import com.melverio.android.rourou.R;
import com.melverio.android.rourou.ui.view.CreditActivity;
import com.melverio.android.rourou.ui.view.group.LevelActivity;
import com.melverio.android.rourou.ui.view.login.LoginActivity;
import com.melverio.android.rourou.ui.view.message.MessageActivity;
import com.melverio.android.rourou.ui.view.message.PrivateLetterActivity;
import com.melverio.android.rourou.ui.view.score.ScoreActivity;
import com.melverio.android.rourou.ui.view.shop.ShopActivity;
import com.melverio.android.rourou.ui.view.tag.UserCollectActivity;
import com.melverio.android.rourou.ui.view.tag.UserContentActivity;
import com.melverio.android.rourou.ui.view.tag.UserTagsActivity;
import com.melverio.android.rourou.ui.view.task.MeasureActivity;
import com.melverio.android.rourou.ui.widget.Avatar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Store;
import stubserver.StubServer;

/** The me tab: my summary with its counts, pull to refresh, and its rows. */
@RunWith(RobolectricTestRunner.class)
public class UserTabTest {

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

    /** Signs in as a user named Lulu and opens the me tab. */
    public static Activity meTab(AppDriver app, StubServer server) {
        // Creates the account that every caller signs in with, before the sign-in itself.
        Store.User me = server.store.addUser("13800138000", "secret123");
        me.nickname = "Lulu";
        me.statement = "Ten kilos by summer";
        Activity main = app.signIn(server, "13800138000", "secret123");
        app.tap(main, R.id.rlyt_tab_user);
        app.settle(1000);
        return main;
    }

    /** A finger pulls the list down from its top and lets go. */
    static void pull(View view) {
        // All events share the down time t, and each event's time rises with y, so the whole
        // gesture lasts 1000 ms.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        // The finger goes down at y 10, moves from 40 to 900 in steps of 20, and lifts at 900.
        // That is 44 move events and a drag of 890 pixels starting near the top.
        for (int y = 40; y <= 900; y += 20) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 100, 900, 0));
    }

    @Test
    public void theMeTabShowsMySummaryRefreshesAndLeadsToItsScreens() {
        Activity main = meTab(app, server);
        assertTrue(app.texts(main).toString(), app.texts(main).contains("Lulu"));
        assertTrue(app.texts(main).contains("Ten kilos by summer"));
        assertTrue(app.texts(main).contains("Followers 0"));
        assertTrue(((Avatar) main.findViewById(R.id.avatar)).ivAvatar.getWidth() > 0);

        // someone follows me meanwhile: a pull shows it
        Store.User fan = server.store.addUser("13800138001", "secret123");
        // This follow is added after the tab loaded, so the tab still reads "Followers 0" until
        // the pull.
        server.store.followingsOf(fan.id).add(server.store.userByPhone("13800138000").id);
        pull(main.findViewById(R.id.ptrsv_items));
        app.settle(1500);
        assertTrue(app.texts(main).contains("Followers 1"));

        // rows and screens are parallel arrays of 14 entries each: the row at index i must start
        // the screen at the same index.
        int[] rows = {R.id.avatar, R.id.rlyt_user_fans, R.id.rlyt_user_flow, R.id.rlyt_user_bmi, R.id.rlyt_my_record,
                R.id.rlyt_my_message, R.id.rlyt_my_chat, R.id.rlyt_my_level, R.id.rlyt_my_score, R.id.rlyt_my_tag,
                R.id.rlyt_my_collection, R.id.rlyt_my_credit_store, R.id.rlyt_my_order, R.id.rlyt_my_setting};
        Class<?>[] screens = {PersonalInfoActivity.class, FollowersActivity.class, FollowingsActivity.class,
                MeasureActivity.class, UserContentActivity.class, MessageActivity.class, PrivateLetterActivity.class,
                LevelActivity.class, ScoreActivity.class, UserTagsActivity.class, UserCollectActivity.class,
                CreditActivity.class, ShopActivity.class, SettingsActivity.class};
        for (int i = 0; i < rows.length; i++) {
            app.tap(main.findViewById(rows[i]));
            // Robolectric's getNextStartedActivity takes the intent off the queue, so each check
            // sees only what its own tap started.
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void myTagsAndMyCollectionCountWhatTheirScreensList() {
        Activity main = meTab(app, server);
        Store.User me = server.store.userByPhone("13800138000");
        Store.User fan = server.store.addUser("13800138001", "secret123");
        // Three posts by me carry the tags salad, running and salad; one post by the fan carries
        // yoga.
        for (String[] authorAndTag : new String[][]{{me.id, "salad"}, {me.id, "running"}, {me.id, "salad"}, {fan.id, "yoga"}}) {
            Store.Post post = new Store.Post();
            post.id = server.store.newId();
            post.authorId = authorAndTag[0];
            post.tagIds.add(server.store.tagNamed(authorAndTag[1]).id);
            server.store.posts.add(post);
        }
        // Index 3 is the fan's yoga post; collecting it makes my collection count 1.
        server.store.posts.get(3).collectors.add(me.id);
        pull(main.findViewById(R.id.ptrsv_items));
        app.settle(1500);
        // The repeated salad tag counts once, so my three posts give a tag count of 2.
        assertEquals("2", ((android.widget.TextView) main.findViewById(R.id.tv_tag_count)).getText().toString());
        assertEquals("1", ((android.widget.TextView) main.findViewById(R.id.tv_collect_count)).getText().toString());

        // my collection; signed in elsewhere meanwhile, a pull leads to the login screen with the reason
        app.tap(main, R.id.rlyt_my_collection);
        Activity collection = app.next(main);
        app.settle(1000);
        // My token is reissued after the collection screen has loaded, and the next pull must
        // react to it.
        server.store.issueToken(me);
        pull(collection.findViewById(R.id.ptrlv_user_collection));
        app.settle(1500);
        // The pull must lead to the login screen with the account_on_other_device string shown as
        // a toast.
        assertTrue(app.next(collection) instanceof LoginActivity);
        assertEquals(collection.getString(R.string.account_on_other_device), app.toast());
    }
}
