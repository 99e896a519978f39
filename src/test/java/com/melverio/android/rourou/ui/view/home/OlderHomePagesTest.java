/*
 * Signs in against a fresh stub server and attaches one home page fragment at a time to the main
 * screen, then works through its list. Helpers seed the store: followedPost adds another user's
 * post and makes the signed-in user follow them, and myGroupPost adds a group led by the signed-in
 * user with one post in it. The tests read results back off the Post objects they created, which
 * relies on the store keeping those same objects.
 */
package com.melverio.android.rourou.ui.view.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import com.melverio.android.rourou.AppDriver;
import com.melverio.android.rourou.R;
import com.melverio.android.rourou.motionpulltorefresh.PullToRefreshListView;
import com.melverio.android.rourou.ui.view.group.GroupsRecommendActivity;
import com.melverio.android.rourou.ui.view.tag.NewContentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;
import stubserver.StubServer;

/** The home pages of the older main screen, hosted by MainActivity as they were. */
@RunWith(RobolectricTestRunner.class)
public class OlderHomePagesTest {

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
     * commitNow adds the fragment at once, so its view exists when the list is looked up; the 1000
     * ms wait lets the first load finish before the caller counts rows.
     */
    private ListView show(FragmentActivity main, Fragment page) {
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        app.settle(1000);
        // The list lives inside the pull-to-refresh wrapper, which is why the inner ListView is
        // unwrapped here.
        return ((PullToRefreshListView) page.getView().findViewById(R.id.rlv_contents)).getRefreshableView();
    }

    /** A post by Anna, whom I follow. */
    private Store.Post followedPost() {
        // The follow is set up after sign-in in each test, since it looks up the user of the
        // signed-in phone.
        Store.User anna = server.store.addUser("13900000001", "secret1");
        Store.Post post = new Store.Post();
        post.id = server.store.newId();
        post.authorId = anna.id;
        post.text = "salad for lunch";
        server.store.posts.add(post);
        server.store.followingsOf(server.store.userByPhone("13800138000").id).add(anna.id);
        return post;
    }

    @Test
    public void theFollowedUsersPostsShowAndOneIsRepliedToOnItsDetail() {
        FragmentActivity main = (FragmentActivity) app.signIn(server, "13800138000", "secret123");
        Store.Post post = followedPost();

        ListView list = show(main, FollowingContentsFragment.newInstance());
        // Header and footer views are subtracted from the adapter count to get the number of post
        // rows, here the single followed post.
        assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        // The first post row sits right after the header views, so the header count is its index.
        View row = app.row(list, list.getHeaderViewsCount());
        app.tap(row.findViewById(R.id.llyt_detail));
        Activity detail = app.next(main);
        app.settle(1000);
        assertTrue(detail instanceof NewContentActivity);
        assertTrue(app.texts(detail).contains("salad for lunch"));

        app.tap(detail, R.id.btn_reply);
        // A reply with an empty field is refused with a toast before anything is sent.
        assertEquals(detail.getString(R.string.no_contents), app.toast());
        app.type(detail, R.id.et_input_text, "looks good");
        app.tap(detail, R.id.btn_reply);
        app.settle(1500);
        // The reply is read off the test's own Post object, at index 0 because it is the first
        // reply.
        assertEquals("looks good", post.replies.get(0).text);
        assertEquals(detail.getString(R.string.tag_success), app.toast());
    }

    @Test
    public void aRefusedLikeOfAFollowedUsersPostLeavesItsLikeTappable() {
        FragmentActivity main = (FragmentActivity) app.signIn(server, "13800138000", "secret123");
        Store.Post post = followedPost();

        ListView list = show(main, FollowingContentsFragment.newInstance());
        server.store.posts.remove(post); // deleted by its author meanwhile
        // The row is still shown from the earlier load, so the like goes out for a post the server
        // no longer has.
        app.tap(app.row(list, list.getHeaderViewsCount()).findViewById(R.id.llyt_like));
        assertEquals("this post has been deleted", app.toast());
        // The row is looked up again rather than reused, and its like control must still be
        // enabled after the refusal so it can be tried again.
        assertTrue(app.row(list, list.getHeaderViewsCount()).findViewById(R.id.llyt_like).isEnabled());
    }

    @Test
    public void theNewestPageOpensWithItsEmptyList() {
        FragmentActivity main = (FragmentActivity) app.signIn(server, "13800138000", "secret123");
        ListView list = show(main, new NewestContentsFragment());
        // With no posts in the store, the list holds no rows beyond its header and footer.
        assertEquals(0, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
    }

    private Store.Post myGroupPost() {
        Store.User me = server.store.userByPhone("13800138000");
        Store.Post post = new Store.Post();
        post.id = server.store.newId();
        post.authorId = me.id;
        // The signed-in user is passed with the new group, and the pin test expects this user to
        // be able to pin, as its leader.
        post.groupId = server.store.addGroup("Salad Club", me).id;
        post.text = "green lunch";
        server.store.posts.add(post);
        return post;
    }

    @Test
    public void myGroupShowsItsHeaderAndItsPosts() {
        FragmentActivity main = (FragmentActivity) app.signIn(server, "13800138000", "secret123");
        myGroupPost();
        show(main, MyGroupFragment.newInstance());
        // An extra wait after show gives the group header and its posts time to fill in before the
        // texts are read.
        app.settle(1500);
        assertTrue(app.texts(main).contains("Salad Club"));
        assertTrue(app.texts(main).contains("green lunch"));
    }

    @Test
    public void theLeaderPinsAPostOfMyGroup() {
        FragmentActivity main = (FragmentActivity) app.signIn(server, "13800138000", "secret123");
        Store.Post post = myGroupPost();
        ListView list = show(main, MyGroupFragment.newInstance());
        app.settle(1500);
        app.tap(app.row(list, list.getHeaderViewsCount()).findViewById(R.id.ibtn_more));
        // The more button opens a dialog, found as the latest dialog shown, whose to-top button
        // pins the post.
        app.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_toTop));
        app.settle(1000);
        assertTrue(post.top);
    }

    @Test
    public void withoutAGroupMyGroupLeadsToTheRecommendedGroups() {
        FragmentActivity main = (FragmentActivity) app.signIn(server, "13800138000", "secret123");
        MyGroupFragment page = MyGroupFragment.newInstance();
        show(main, page);
        // With no group in the store the empty layout is shown, and its join control leads to the
        // recommended groups.
        assertTrue(page.getView().findViewById(R.id.rlyt_group_empty).isShown());
        app.tap(page.getView().findViewById(R.id.rlyt_join));
        assertTrue(app.next(main) instanceof GroupsRecommendActivity);
    }
}
