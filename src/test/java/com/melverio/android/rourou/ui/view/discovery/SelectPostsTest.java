/*
 * Drives the discovery tab's ninth "select" entry into its selected-posts screen and checks what
 * that screen shows. One test stores a post tagged "salad" and expects both the tag name and the
 * post text on the opened screen. The other stores nine carousel slides under the "select_salad"
 * key, one for each kind of target. It then brings each page into view, taps it, and compares the
 * class of the activity started with the expected one at the same index. Both tests sign in, tap
 * the discovery tab, tap the entry, and settle before any check.
 */
package com.melverio.android.rourou.ui.view.discovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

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
        // tagNamed supplies the store's "salad" tag, so this post is one that the salad selection
        // should list.
        post.tagIds.add(server.store.tagNamed("salad").id);
        server.store.posts.add(post);
        Activity main = app.signIn(server, "13800138000", "secret123");
        app.tap(main, R.id.rlyt_tab_discovery);
        app.tap(main, R.id.iv_select_9);
        Activity selected = app.next(main);
        app.settle(1500);
        assertTrue(selected instanceof SelectPostsActivity);
        // The list of texts on the screen is passed as the failure message, so a failing run shows
        // what the screen held.
        assertTrue(app.texts(selected).toString(), app.texts(selected).containsAll(java.util.Arrays.asList("salad", "salad for lunch")));
    }

    @Test
    public void theSelectedPostsCarouselLeadsToEachOfItsTargets() {
        Store.User anna = server.store.addUser("13900000001", "secret1");
        String salad = server.store.tagNamed("salad").id;
        // Each row gives a slide type followed by key/value pairs for that slide. For example, the
        // task_detail row carries two pairs, item_id and task_type.
        String[][] pages = {{"user", "userId", anna.id}, {"group", "groupId", server.store.addGroup("Runners", anna).id},
                {"label", "labelId", salad}, {"article", "linkurl", "https://app.example/a.html"},
                {"pointShop", "linkurl", "https://shop.example/"}, {"publish_content", "item_id", "1"},
                {"plan_detail", "item_id", "1"}, {"task_detail", "item_id", "1", "task_type", "habit"},
                {"task_finished", "item_id", "1"}};
        for (String[] page : pages) {
            // copyOfRange drops the type at index 0, so only the key/value pairs are passed as the
            // slide's parameters.
            server.store.addCarousel("select_salad", page[0], java.util.Arrays.copyOfRange(page, 1, page.length));
        }
        Activity main = app.signIn(server, "13800138000", "secret123");
        app.tap(main, R.id.rlyt_tab_discovery);
        app.tap(main, R.id.iv_select_9);
        Activity selected = app.next(main);
        app.settle(1500);
        ViewPager pager = (ViewPager) selected.findViewById(R.id.pager);
        PagerAdapter carousel = pager.getAdapter();
        // One carousel page is expected for each stored slide, so nine in all.
        assertEquals(pages.length, carousel.getCount());
        // Entries line up by index with the pages array and are relative to the ui.view package
        // prefixed at the assertion.
        String[] targets = {"user.OthersActivity", "group.GroupActivity", "tag.TagActivity", "UrlActivity",
                "CreditActivity", "tag.ContentActivity", "task.PlanDetailActivity", "task.TaskHabitDetailActivity",
                "task.TaskCompleteActivity"};
        for (int i = 0; i < pages.length; i++) {
            // Without smooth scrolling the pager jumps straight to page i, and the settle lets the
            // layout catch up.
            pager.setCurrentItem(i, false); // a swipe to the page, then a tap on it
            app.settle(500);
            for (int c = 0; c < pager.getChildCount(); c++) {
                // The pager keeps neighbouring pages as children too, so the page in view is found
                // as the child whose left edge equals the current scroll.
                if (pager.getChildAt(c).getLeft() == pager.getScrollX()) {
                    app.tap(pager.getChildAt(c));
                }
            }
            // getNextStartedActivity removes the intent it returns, so each pass checks only the
            // activity started by this pass's tap.
            assertEquals("com.melverio.android.rourou.ui.view." + targets[i],
                    shadowOf(selected).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
