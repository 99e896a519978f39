/*
 * Checks the followers and followings screens against the Store: following back, unfollowing, and
 * a pull that empties the followings list. It also checks that a follow survives its row scrolling
 * out and back, and looks at another user's page with its follow and chat buttons. A follower is
 * set up by adding my id to that user's followings in the Store. The public static helpers row and
 * openRow find a list row by a text it shows, and RecommendMembersTest reuses them.
 */
package com.melverio.android.rourou.ui.view.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melverio.android.rourou.AppDriver;
import com.melverio.android.rourou.R;
import com.melverio.android.rourou.ui.widget.Avatar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Store;
import stubserver.StubServer;

/** My followers and followings, following back and unfollowing, and opening a user from a list. */
@RunWith(RobolectricTestRunner.class)
public class RelationsTest {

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

    /** The row of a list that shows the given text. */
    public static View row(View screen, int listId, String text) {
        // Only the rows currently attached to the ListView are searched, so a row scrolled off
        // screen is reported as missing.
        ListView list = ((PullToRefreshListView) screen.findViewById(listId)).getRefreshableView();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (contains(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text);
    }

    /**
     * getPositionForView turns the found row into its list position, header views included, which
     * is the position tapItem is given.
     */
    public static void openRow(AppDriver app, View screen, int listId, String text) {
        ListView list = ((PullToRefreshListView) screen.findViewById(listId)).getRefreshableView();
        View row = row(screen, listId, text);
        app.tapItem(list, list.getPositionForView(row));
        app.settle(300);
    }

    /**
     * Depth-first search of the view tree for a TextView whose whole text equals the given text. A
     * text that only starts with it does not count, so "Followers" would not match "Followers 0".
     */
    private static boolean contains(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (contains(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void iFollowBackAFollowerSeeHerInMyFollowingsUnfollowHerAndOpenHerPage() {
        Store.User bobo = server.store.addUser("13800138001", "secret123");
        bobo.nickname = "Bobo";
        Activity main = UserTabTest.meTab(app, server);
        Store.User me = server.store.userByPhone("13800138000");
        // Adding my id to Bobo's followings makes her follow me, so she appears in my followers
        // list.
        server.store.followingsOf(bobo.id).add(me.id);

        app.tap(main, R.id.rlyt_user_fans);
        Activity followers = app.next(main);
        Avatar avatar = (Avatar) row(followers.getWindow().getDecorView(), R.id.rlv_follower, "Bobo").findViewById(R.id.avatar);
        // A positive width shows the avatar in the row was actually laid out.
        assertTrue(avatar.ivAvatar.getWidth() > 0);
        app.tap(row(followers.getWindow().getDecorView(), R.id.rlv_follower, "Bobo").findViewById(R.id.rlyt_join));
        app.settle(500);
        assertEquals("Followed", app.toast());
        assertTrue(server.store.followingsOf(me.id).contains(bobo.id));
        // followersOf yields a count, here 1: Bobo's only follower is me.
        assertEquals(1, server.store.followersOf(bobo.id));

        app.back(followers, main);
        app.tap(main, R.id.rlyt_user_flow);
        Activity followings = app.next(main);
        assertTrue(followings instanceof FollowingsActivity);
        // On the followings screen the same join button unfollows.
        app.tap(row(followings.getWindow().getDecorView(), R.id.rlv_following, "Bobo").findViewById(R.id.rlyt_join));
        app.settle(500);
        assertEquals("Unfollowed", app.toast());
        assertFalse(server.store.followingsOf(me.id).contains(bobo.id));
        // a pull leaves no rows, only the empty image
        UserTabTest.pull(followings.findViewById(R.id.rlv_following));
        app.settle(1500);
        assertFalse(app.texts(followings).toString(), app.texts(followings).contains("Bobo"));
        // With no followings left, the empty image must be on screen.
        assertTrue(followings.findViewById(R.id.iv_no_following).isShown());

        app.back(followings, main);
        app.tap(main, R.id.rlyt_user_fans);
        followers = app.next(main);
        openRow(app, followers.getWindow().getDecorView(), R.id.rlv_follower, "Bobo");
        Activity page = app.next(followers);
        app.settle(1000);
        assertTrue(String.valueOf(page), page instanceof OthersActivity);
        assertTrue(app.texts(page).toString(), app.texts(page).contains("Bobo"));
    }

    @Test
    public void aFollowerFollowedBackStaysFollowedWhenHerRowScrollsOutAndBack() {
        Activity main = UserTabTest.meTab(app, server);
        Store.User me = server.store.userByPhone("13800138000");
        // Fifteen fans, with phones 13900000011 to 13900000025 and names Fan 1 to Fan 15, give the
        // list enough rows to scroll its first row out of view.
        for (int i = 1; i <= 15; i++) {
            Store.User fan = server.store.addUser("139000000" + (10 + i), "secret123");
            fan.nickname = "Fan " + i;
            server.store.followingsOf(fan.id).add(me.id);
        }
        app.tap(main, R.id.rlyt_user_fans);
        Activity followers = app.next(main);
        app.settle(1000);
        ListView list = ((PullToRefreshListView) followers.findViewById(R.id.rlv_follower)).getRefreshableView();
        // The row at the header count is the first follower, Fan 1's position in the list.
        app.tap(app.row(list, list.getHeaderViewsCount()).findViewById(R.id.rlyt_join));
        app.settle(500);
        assertEquals("Followed", app.toast());

        app.scrollToEnd(list);
        // The first follower's row has scrolled out, so the ListView may reuse its view for
        // another follower.
        assertTrue(list.getFirstVisiblePosition() > list.getHeaderViewsCount());
        // Tapping the same follower's button again must unfollow. That only happens if the row
        // kept the followed state after scrolling back, and afterwards my followings are empty.
        app.tap(app.row(list, list.getHeaderViewsCount()).findViewById(R.id.rlyt_join));
        app.settle(500);
        assertEquals("Unfollowed", app.toast());
        assertTrue(server.store.followingsOf(me.id).isEmpty());
    }

    @Test
    public void anotherUsersPageShowsHerHeaderAndPostsAndFollowsAndOpensAChat() {
        Store.User bobo = server.store.addUser("13800138001", "secret123");
        bobo.nickname = "Bobo";
        bobo.statement = "Running daily";
        // A post by Bobo is put straight into the Store, so her page has one post to list.
        Store.Post post = new Store.Post();
        post.id = server.store.newId();
        post.authorId = bobo.id;
        post.text = "My first salad";
        server.store.posts.add(post);
        Activity main = UserTabTest.meTab(app, server);
        server.store.followingsOf(bobo.id).add(server.store.userByPhone("13800138000").id);
        app.tap(main, R.id.rlyt_user_fans);
        Activity followers = app.next(main);
        openRow(app, followers.getWindow().getDecorView(), R.id.rlv_follower, "Bobo");
        Activity page = app.next(followers);
        app.settle(1000);
        assertTrue(app.texts(page).toString(), app.texts(page).containsAll(
                java.util.Arrays.asList("Bobo", "Running daily", "Followers 0", "My first salad")));

        app.tap(page, R.id.rlyt_relation);
        assertEquals("Followed", app.toast());
        assertEquals(1, server.store.followersOf(bobo.id));
        // The follower number on the page must rise to 1 together with the stored count.
        assertEquals("1", ((TextView) page.findViewById(R.id.tv_user_fan_num)).getText().toString());

        app.tap(page, R.id.rlyt_private_letter);
        // The chat is checked through the Intent the page started, which must carry Bobo's id
        // under userId.
        android.content.Intent chat = org.robolectric.Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals(bobo.id, chat.getStringExtra("userId"));
    }
}
