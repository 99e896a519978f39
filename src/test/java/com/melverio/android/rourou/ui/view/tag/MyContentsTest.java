/*
 * Robolectric tests that drive the app's Me tab against a StubServer. Each test first seeds
 * server.store with users, posts, plans or articles, then signs in, opens a screen and checks the
 * shown texts, the views of a list row, or what the store recorded after a tap. A new StubServer
 * is started before each test and stopped after it, and the AppDriver is closed before the server
 * stops. Small helpers seed one tagged post, open a screen from a tapped view, poll until a text
 * appears, and reach the ListView inside a pull-to-refresh list.
 */
package com.melverio.android.rourou.ui.view.tag;

import static org.junit.Assert.assertEquals;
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
public class MyContentsTest {

    /**
     * Reassigned before every test, so each test seeds and reads its own server's store.
     */
    private StubServer server;
    /**
     * JUnit builds a new test instance for each test method, so each test also gets its own
     * AppDriver.
     */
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
     * Builds a post with a fresh store id, the author's id, the text and one tag looked up by
     * name, and appends it to the store's posts. It returns the post so callers can set more
     * fields on it, such as collectors or taskId.
     */
    private Store.Post post(Store.User author, String text, String tag) {
        Store.Post post = new Store.Post();
        post.id = server.store.newId();
        post.authorId = author.id;
        post.text = text;
        post.tagIds.add(server.store.tagNamed(tag).id);
        server.store.posts.add(post);
        return post;
    }

    /**
     * Taps the view with this id on the given screen, takes the activity started from it, and
     * gives that activity 1000 ms to load before returning it.
     */
    private Activity open(Activity main, int id) {
        app.tap(main, id);
        Activity screen = app.next(main);
        app.settle(1000);
        return screen;
    }

    /** Waits, as a person does, until the screen shows the text (5 s at most). */
    private boolean shows(Activity screen, String text) {
        // Stops early as soon as the text is shown. The final check after the loop decides the
        // result, so the text can still count if it appears during the last 250 ms wait.
        for (int i = 0; i < 20 && !app.texts(screen).contains(text); i++) {
            app.settle(250);
        }
        return app.texts(screen).contains(text);
    }

    @Test
    public void theMeTabShowsMyPostsMyTagsAndMyCollections() {
        Store.User me = server.store.addUser("13800138000", "secret123");
        Store.User anna = server.store.addUser("13900000001", "secret1");
        post(me, "my morning run", "running");
        // Another user's post collected by me should appear only under My collections and never
        // under My posts.
        post(anna, "salad for lunch", "salad").collectors.add(me.id);
        Activity main = app.signIn(server, "13800138000", "secret123");
        app.tap(main, R.id.rlyt_tab_user);

        Activity mine = open(main, R.id.rlyt_my_record);
        assertTrue(shows(mine, "my morning run"));
        // No extra wait is needed here, because shows already waited for the list to load.
        assertTrue(!app.texts(mine).contains("salad for lunch"));
        app.back(mine, main);
        Activity tags = open(main, R.id.rlyt_my_tag);
        // The full text list is the failure message. Matching on the list's string form accepts
        // "running" anywhere inside any shown text.
        assertTrue(app.texts(tags).toString(), app.texts(tags).toString().contains("running"));
        app.back(tags, main);
        Activity collected = open(main, R.id.rlyt_my_collection);
        assertTrue(shows(collected, "salad for lunch"));
    }

    /** The row's heart is red and its count reads the likes. */
    static void assertLiked(android.view.View row, int likes) {
        android.widget.ImageView heart = (android.widget.ImageView) row.findViewById(R.id.iv_like);
        // Robolectric's shadow gives the resource id the drawable was made from, so the heart is
        // compared by resource rather than by pixels.
        assertEquals(R.drawable.content_like, org.robolectric.Shadows.shadowOf(heart.getDrawable()).getCreatedFromResId());
        // Exact match of the count label: with likes 1 it must read "1 people like this".
        assertEquals(likes + " people like this", ((android.widget.TextView) row.findViewById(R.id.tv_like)).getText().toString());
    }

    /** Signs in as 13800138000 and opens My posts from the Me tab, showing the text. */
    private Activity myPosts(String text) {
        Activity main = app.signIn(server, "13800138000", "secret123");
        app.tap(main, R.id.rlyt_tab_user);
        Activity mine = open(main, R.id.rlyt_my_record);
        // Asserting inside the helper means callers always receive a My posts screen whose list
        // has loaded.
        assertTrue(shows(mine, text));
        return mine;
    }

    private static android.widget.ListView list(Activity mine) {
        // Rows of the returned ListView are indexed with header views first, which is why callers
        // ask for position getHeaderViewsCount() to reach the first post.
        return ((com.handmark.pulltorefresh.library.PullToRefreshListView) mine.findViewById(R.id.rlv_user_contents)).getRefreshableView();
    }

    @Test
    public void aLikeInTheDetailOfARowOfMyPostsShowsOnThatRow() {
        Store.User me = server.store.addUser("13800138000", "secret123");
        Store.Post post = post(me, "my morning run", "running");
        Activity mine = myPosts("my morning run");
        android.widget.ListView list = list(mine);
        // Taps only the detail area of the first post row, which opens the post's detail screen.
        app.tap(app.row(list, list.getHeaderViewsCount()).findViewById(R.id.llyt_detail));
        Activity detail = app.next(mine);
        app.settle(1000);
        app.tap(detail, R.id.llyt_like);
        // The store must hold exactly one liker, me, with no duplicate entry from the tap.
        assertEquals(java.util.Collections.singletonList(me.id), post.likers);
        app.tap(detail, R.id.ibtn_back);
        // Back from the detail must lead to the same My posts activity, so the row checked next
        // belongs to the list that was already built.
        assertEquals(mine, app.next(detail));
        // The row is fetched again after returning, so the check sees its refreshed heart and
        // count.
        assertLiked(app.row(list, list.getHeaderViewsCount()), 1);
    }

    @Test
    public void aRowOfMyPostsIsLiked() {
        Store.User me = server.store.addUser("13800138000", "secret123");
        Store.Post post = post(me, "my morning run", "running");
        android.widget.ListView list = list(myPosts("my morning run"));
        // The like area of the row itself is tapped, with no detail screen in between.
        app.tap(app.row(list, list.getHeaderViewsCount()).findViewById(R.id.llyt_like));
        assertEquals(java.util.Collections.singletonList(me.id), post.likers);
        assertLiked(app.row(list, list.getHeaderViewsCount()), 1);
    }

    @Test
    public void aCheckInOfAPlansTaskNamesThePlanWithMyPunchedDaysAndOpensIt() {
        Store.User me = server.store.addUser("13800138000", "secret123");
        Store.Plan plan = server.store.addPlan("Water week", 7, "0", "habit", "Drink water");
        Store.PlanLog log = new Store.PlanLog();
        log.userId = me.id;
        log.plan = plan;
        // Two punched days, yesterday and today, give the "2 days" the row must show.
        log.punchedDays.add(Store.today() - 1);
        log.punchedDays.add(Store.today());
        server.store.planLogs.add(log);
        // Setting taskId to the plan's first task links this post to the plan, and the row is
        // expected to name "Water week".
        post(me, "two glasses so far", "Drink water").taskId = plan.tasks.get(0).id;
        Activity mine = myPosts("Water week");
        assertTrue(shows(mine, "2 days"));
        android.widget.ListView list = list(mine);
        // The first-tag area of the row opens the plan, and the started intent must carry the
        // plan's id under the PLAN_ID extra.
        app.tap(app.row(list, list.getHeaderViewsCount()).findViewById(R.id.rlyt_first_tag));
        assertEquals(plan.id, app.next(mine).getIntent().getStringExtra("com.melverio.android.rourou.PLAN_ID"));
    }

    @Test
    public void myCollectionsShowTheArticlesICollectedAndOpenOne() {
        Store.User me = server.store.addUser("13800138000", "secret123");
        Store.Article article = server.store.addArticle(null, "Why sleep matters", "https://app.example/sleep.html");
        server.store.addArticle(null, "Not collected", "https://app.example/other.html");
        // Only the first article gets a collector set, holding just my id; the second stays
        // uncollected.
        server.store.articleCollectors.put(article.id, new java.util.HashSet<>(java.util.Collections.singleton(me.id)));
        Activity main = app.signIn(server, "13800138000", "secret123");
        app.tap(main, R.id.rlyt_tab_user);
        Activity collected = open(main, R.id.rlyt_my_collection);
        ((android.support.v4.view.ViewPager) collected.findViewById(R.id.view_pager)).setCurrentItem(1);
        app.settle(1000);
        assertTrue(app.texts(collected).contains("Why sleep matters"));
        assertTrue(!app.texts(collected).contains("Not collected"));
        android.widget.ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView)
                collected.findViewById(R.id.ptrlv_collect_article)).getRefreshableView();
        // Position getHeaderViewsCount() is the first article row, the only collected one.
        app.tapItem(list, list.getHeaderViewsCount());
        app.settle(800);
        // The shadow returns the intent the item tap started, and that intent must mark the
        // article as collected.
        android.content.Intent open = org.robolectric.Shadows.shadowOf(collected).getNextStartedActivity();
        assertTrue(open.getBooleanExtra("com.melverio.android.rourou.extra.IS_COLLECTED", false));
    }
}
