/*
 * Checks the discovery tab against a StubServer. One test covers the square's paired posts and
 * liking, the groups page with its new, recommended and ranked groups, and the following page. The
 * other covers the square's carousel, its most-liked pictures, the required article categories and
 * the service links. post seeds a Store post whose image path comes from its id. item and shows
 * find a shown child of a list whose subtree holds a given text, so tests tap by label instead of
 * by position. Each test seeds users, posts and groups, signs in, switches the tab or ViewPager
 * page, settles for loading, and asserts on the views and the Store.
 */
package com.melverio.android.rourou.ui.view.discovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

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
public class DiscoveryTest {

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

    private Store.Post post(Store.User author, String text) {
        Store.Post post = new Store.Post();
        post.id = server.store.newId();
        post.authorId = author.id;
        post.text = text;
        // The image path is built from the id, so a post with id x gets "/files/x.jpeg", the key
        // under which the second test puts picture bytes in store.files.
        post.image = "/files/" + post.id + ".jpeg";
        server.store.posts.add(post);
        return post;
    }

    @Test
    public void theDiscoveryTabShowsTheNewestPostsToLikeTheGroupsRankedAndTheFollowedUsersPosts() {
        Store.User anna = server.store.addUser("13900000001", "secret1");
        anna.nickname = "Anna";
        Store.User bob = server.store.addUser("13900000002", "secret2");
        bob.nickname = "Bob";
        Store.Post annas = post(anna, "salad for lunch");
        post(bob, "ran five kilometres");
        // Runners is recommended and belongs to Anna, and Anna then gets 50 points; the ranking
        // expects her group above Bob's Salad Club.
        server.store.addGroup("Runners", anna).recommended = true;
        server.store.addGroup("Salad Club", bob);
        anna.point = 50;
        Activity main = app.signIn(server, "13800138000", "secret123");
        Store.User me = server.store.userByPhone("13800138000");
        // The follow is added after sign-in but before the tab is opened, so the following page
        // picks it up when it loads.
        server.store.followingsOf(me.id).add(anna.id);

        app.tap(main, R.id.rlyt_tab_discovery);
        app.settle(1000);
        // the square: the two posts, newest (Bob's) first; a like on Anna's is counted
        ListView square = ((PullToRefreshListView) main.findViewById(R.id.ptrlv_discovery)).getRefreshableView();
        // Each square row holds two posts: the first row after the headers shows Bob's post in
        // slot 1 and Anna's in slot 2.
        View row = app.row(square, square.getHeaderViewsCount());
        assertEquals("Bob", ((TextView) row.findViewById(R.id.tv_name_1)).getText().toString());
        assertEquals("Anna", ((TextView) row.findViewById(R.id.tv_name_2)).getText().toString());
        app.tap(row.findViewById(R.id.rlyt_like_2));
        app.settle(500);
        // The like on slot 2 is recorded in Anna's post as a single liker, the signed-in user.
        assertEquals(java.util.Collections.singletonList(me.id), annas.likers);

        // the groups page: the newest groups, then the ranking by points (Runners first)
        ((ViewPager) main.findViewById(R.id.vp)).setCurrentItem(1);
        app.settle(1000);
        ListView groups = ((PullToRefreshListView) main.findViewById(R.id.rlv_groups)).getRefreshableView();
        java.util.List<String> titles = new java.util.ArrayList<>();
        java.util.List<String> ranks = new java.util.ArrayList<>();
        // The range skips header and footer positions. getView with a null convertView builds each
        // row fresh, so rows that are off screen are read too.
        for (int i = groups.getHeaderViewsCount(); i < groups.getAdapter().getCount() - groups.getFooterViewsCount(); i++) {
            View group = groups.getAdapter().getView(i, null, groups);
            titles.add(((TextView) group.findViewById(R.id.tv_group_title)).getText().toString());
            // the new groups carry no rank, the recommended one its badge; the ranking its medals
            View badge = group.findViewById(R.id.iv_recommend_tag);
            // Only rows with a recommend badge view count as new groups: a visible badge means
            // recommended and a hidden one means new. The other rows are ranking rows, marked
            // medal when their rank icon is visible and rank otherwise.
            ranks.add(badge != null ? (badge.getVisibility() == View.VISIBLE ? "recommended" : "new")
                    : group.findViewById(R.id.iv_rank).getVisibility() == View.VISIBLE ? "medal" : "rank");
        }
        assertEquals(java.util.Arrays.asList("Salad Club", "Runners", "Runners", "Salad Club"), titles);
        assertEquals(java.util.Arrays.asList("new", "recommended", "medal", "medal"), ranks);
        // the carousel above them (its last header) opens nothing
        app.tapItem(groups, groups.getHeaderViewsCount() - 1);
        assertEquals(null, app.next(main));

        // the following page: Anna's post only
        ((ViewPager) main.findViewById(R.id.vp)).setCurrentItem(2);
        app.settle(1000);
        assertTrue(app.texts(main).contains("salad for lunch"));
        // Bob is not followed, so his post must not appear on the following page.
        assertTrue(!app.texts(main).contains("ran five kilometres"));
    }

    /** The item of a list (a view group) that shows this text. */
    static View item(View list, String text) {
        // Only shown direct children are checked, and the first match wins; the test fails if no
        // child shows the text.
        for (int i = 0; i < ((android.view.ViewGroup) list).getChildCount(); i++) {
            View child = ((android.view.ViewGroup) list).getChildAt(i);
            if (child.isShown() && shows(child, text)) {
                return child;
            }
        }
        throw new AssertionError("no item " + text);
    }

    private static boolean shows(View view, String text) {
        // A view matches when it, or any descendant, is a TextView whose whole text equals the
        // given text; substrings do not count, and the results of all children are ORed.
        boolean found = view instanceof TextView && text.equals(((TextView) view).getText().toString());
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            found |= shows(((android.view.ViewGroup) view).getChildAt(i), text);
        }
        return found;
    }

    @Test
    public void theSquareShowsItsCarouselTheMostLikedPicturesTheRequiredCategoriesAndTheServices() {
        Store.User anna = server.store.addUser("13900000001", "secret1");
        anna.nickname = "Anna";
        Store.User bob = server.store.addUser("13900000002", "secret2");
        bob.nickname = "Bob";
        post(bob, "ran five kilometres");
        Store.Post salad = post(anna, "salad for lunch");
        salad.likers.add(bob.id);
        // An 8x8 solid red PNG is stored under the salad post's image path, so the served picture
        // has a known colour to look for on screen.
        android.graphics.Bitmap red = android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888);
        red.eraseColor(android.graphics.Color.RED);
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        red.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
        server.store.files.put(salad.image, png.toByteArray());
        // A single square carousel entry pointing at Anna makes the pager's count 1, and the
        // default carousel image is hidden.
        server.store.addCarousel("square", "user", "userId", anna.id);
        Store.Article category = server.store.addArticle(null, "Eating well", "");
        category.required = true;
        Store.Service tips = new Store.Service();
        tips.title = "Diet tips";
        tips.url = "http://tips.example/diet";
        server.store.services.add(tips);
        Activity main = app.signIn(server, "13800138000", "secret123");

        app.tap(main, R.id.rlyt_tab_discovery);
        app.settle(1000);
        assertEquals(1, ((ViewPager) main.findViewById(R.id.pager)).getAdapter().getCount());
        assertEquals(View.GONE, main.findViewById(R.id.iv_default_carousel).getVisibility());
        // the most liked picture first
        assertEquals("Anna", ((TextView) main.findViewById(R.id.tv_nick_name_1)).getText().toString());
        assertEquals("Bob", ((TextView) main.findViewById(R.id.tv_nick_name_2)).getText().toString());
        View picture = main.findViewById(R.id.iv_select_1); // its picture, served from the Store's files
        // The bitmap matches the picture view's size, so drawing the view into it lets its centre
        // pixel be sampled.
        android.graphics.Bitmap drawn = android.graphics.Bitmap.createBitmap(picture.getWidth(), picture.getHeight(),
                android.graphics.Bitmap.Config.ARGB_8888);
        // the screen is drawn as time passes: the picture fades in from its first drawing on (5 s at most)
        for (int i = 0; i < 10 && drawn.getPixel(picture.getWidth() / 2, picture.getHeight() / 2) != android.graphics.Color.RED; i++) {
            picture.draw(new android.graphics.Canvas(drawn));
            app.settle(500);
        }
        assertEquals(android.graphics.Color.RED, drawn.getPixel(picture.getWidth() / 2, picture.getHeight() / 2));
        // The required category opens ArticleCategoryActivity; app.back returns to the main screen
        // before the service link is tapped.
        app.tap(item(main.findViewById(R.id.rv_required_article), "Eating well"));
        app.settle(500);
        Activity articles = app.next(main);
        assertTrue(articles instanceof com.melverio.android.rourou.ui.view.article.ArticleCategoryActivity);
        app.back(articles, main);
        app.tap(item(main.findViewById(R.id.ry_recommend_params), "Diet tips"));
        app.settle(500);
        // A service carrying a URL opens UrlActivity.
        assertTrue(app.next(main) instanceof com.melverio.android.rourou.ui.view.UrlActivity);
    }
}
