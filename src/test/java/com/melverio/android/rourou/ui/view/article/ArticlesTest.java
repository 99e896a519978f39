/*
 * Exercises the article screens end to end against a StubServer. One test browses required
 * categories down to an article page, including paging. One shares the daily read for points, and
 * one reads, likes and replies to the daily read. Each test seeds the server's Store, signs in
 * through AppDriver, drives taps, scrolls and drags, and waits with settle for network replies. It
 * then asserts on the opened activities, their intents and the state the Store recorded. tapRow is
 * the shared step that opens a list row after skipping the pull-to-refresh list's header views.
 */
package com.melverio.android.rourou.ui.view.article;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melverio.android.rourou.AppDriver;
import com.melverio.android.rourou.R;
import com.melverio.android.rourou.ui.view.UrlActivity;
import com.melverio.android.rourou.ui.view.article.displayItem.ArticleCategoryListItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubserver.Store;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ArticlesTest {

    /**
     * Recreated before each test so every test starts from an empty Store; the app driver is
     * closed before the server is stopped.
     */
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

    /** Taps the list's first row below its headers (offset rows further). */
    private Activity tapRow(Activity screen, int listId, int offset) {
        // PullToRefreshListView wraps the real ListView, so positions and header counts are read
        // from getRefreshableView.
        ListView list = ((PullToRefreshListView) screen.findViewById(listId)).getRefreshableView();
        // Adapter positions count header views, so with one header and offset 1 the tap goes to
        // position 2.
        int position = list.getHeaderViewsCount() + offset;
        app.tapItem(list, position);
        app.settle(800);
        // Returns the activity that the tap started from this screen, as reported by app.next.
        return app.next(screen);
    }

    @Test
    public void allRequiredCategoriesLeadToACategoryAndItsArticle() {
        // Basics is the required top-level entry with an empty URL, holding "Why sleep matters"
        // and then Tip 2 to Tip 25; titles records them in insertion order for the final paging
        // check.
        Store.Article basics = server.store.addArticle(null, "Basics", "");
        basics.required = true;
        server.store.addArticle(basics.id, "Why sleep matters", "https://app.example/sleep.html");
        List<String> titles = new ArrayList<>(Collections.singletonList("Why sleep matters"));
        // i runs from 2 to 25, which gives 24 tips; with the first article that makes 25 titles.
        for (int i = 2; i <= 25; i++) {
            titles.add(server.store.addArticle(basics.id, "Tip " + i, "https://app.example/" + i + ".html").title);
        }
        Activity main = app.signIn(server, "13800138000", "secret123");
        app.tap(main, R.id.rlyt_tab_discovery);
        app.settle(1000);
        // the square's required articles end with the "all articles" item
        android.support.v7.widget.RecyclerView required = (android.support.v7.widget.RecyclerView) main.findViewById(R.id.rv_required_article);
        // The last adapter position holds the "all articles" item. Scrolling to it first lets the
        // RecyclerView bind a view holder there, because findViewHolderForAdapterPosition returns
        // null for positions with no bound view.
        int last = required.getAdapter().getItemCount() - 1;
        required.scrollToPosition(last);
        app.settle(300);
        app.tap(required.findViewHolderForAdapterPosition(last).itemView);
        Activity all = app.next(main);
        app.settle(1000);
        assertTrue(app.texts(all).contains("Basics"));

        // Offset 0 opens the first category row, which is Basics.
        Activity category = tapRow(all, R.id.ptrlv_required_articles, 0);
        app.settle(1000);
        assertTrue(category instanceof ArticleCategoryActivity);
        assertTrue(app.texts(category).toString(), app.texts(category).contains("Why sleep matters"));
        // the first row is the category's cover, the article follows
        Activity page = tapRow(category, R.id.ptrlv_article_category, 1);
        Intent article = page.getIntent();
        // The article page is checked through its intent: it must target UrlActivity and carry the
        // article's URL in the URL extra.
        assertEquals(UrlActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("https://app.example/sleep.html", article.getStringExtra("com.melverio.android.rourou.extra.URL"));

        // back on the category, its 25 articles come 10 a page: the end reached twice before page 2 comes, then once more
        app.back(page, category);
        ListView list = ((PullToRefreshListView) category.findViewById(R.id.ptrlv_article_category)).getRefreshableView();
        // Each scroll to the end, and the drag past it, is followed by a settle, so a page load
        // can arrive before the next move.
        app.scrollToEnd(list);
        app.drag(list, 30);
        app.settle(1000);
        app.scrollToEnd(list);
        app.settle(1000);
        List<String> shown = new ArrayList<>();
        // The loop starts one past the headers to skip the category's cover row and stops before
        // the footers, so only article rows are read as ArticleCategoryListItem.
        for (int i = list.getHeaderViewsCount() + 1; i < list.getCount() - list.getFooterViewsCount(); i++) {
            shown.add(((ArticleCategoryListItem) list.getItemAtPosition(i)).getContentData().getTitle());
        }
        // Comparing with titles checks that all 25 articles loaded and that paging kept their
        // order with no duplicates.
        assertEquals(titles, shown);
    }

    @Test
    public void aWeChatAndAQQShareOfTheDailyReadEachEarnTheirReward() {
        // Setting dailyArticle makes the home tab show this article as the daily-read row that
        // PlanJobsTest.tapRow finds by its title.
        server.store.dailyArticle = server.store.addArticle(null, "Eat slowly", "https://app.example/slow.html");
        Activity main = app.signIn(server, "13800138000", "secret123");
        com.melverio.android.rourou.ui.view.task.PlanJobsTest.tapRow(app, main, "Eat slowly");
        Activity read = app.next(main);
        assertTrue(read instanceof DailyReadActivity);
        app.tap(read, R.id.ibtn_right);
        // The share dialog is the latest dialog shown, and its WeChat-friend entry performs the
        // share.
        app.tap(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.llyt_weixin_friend));
        app.settle(800);
        // The first share earns 5 points, and a SweetAlertDialog is expected to be the latest
        // dialog afterwards.
        assertEquals(5, server.store.userByPhone("13800138000").point);
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof cn.pedant.SweetAlert.SweetAlertDialog);
        app.tap(read, R.id.ibtn_right);
        app.tap(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.llyt_qq));
        app.settle(800);
        // The second share goes through QQ from a fresh dialog and raises the total to 10.
        assertEquals(10, server.store.userByPhone("13800138000").point); // a QQ share earns once
    }

    @Test
    public void theDailyReadIsReadLikedAndRepliedTo() {
        Store.Article daily = server.store.addArticle(null, "Eat slowly", "https://app.example/slow.html");
        server.store.dailyArticle = daily;
        Activity main = app.signIn(server, "13800138000", "secret123");
        Store.User me = server.store.userByPhone("13800138000");
        // the home tab's daily-read row
        com.melverio.android.rourou.ui.view.task.PlanJobsTest.tapRow(app, main, "Eat slowly");
        Activity read = app.next(main);
        assertTrue(read instanceof DailyReadActivity);
        app.settle(800);
        android.webkit.WebView page = (android.webkit.WebView) read.findViewById(R.id.webView);
        // A Robolectric WebView loads nothing, so the chrome client's title callback is called
        // directly to signal a finished load before read is tapped.
        shadowOf(page).getWebChromeClient().onReceivedTitle(page, "Eat slowly"); // the page has loaded
        app.tap(read, R.id.rlyt_read);
        app.tap(read, R.id.iv_like);
        app.settle(800);
        // Reading and liking are each recorded once under the user's id, and together they leave
        // the user with 5 points.
        assertEquals(java.util.Collections.singletonList(me.id), daily.readers);
        assertEquals(java.util.Collections.singletonList(me.id), daily.likers);
        assertEquals(5, me.point);
        assertEquals(read.getString(R.string.article_readed), ((android.widget.TextView) read.findViewById(R.id.tv_read)).getText().toString());

        app.tap(read, R.id.iv_msg_reply);
        Activity replies = app.next(read);
        app.settle(800);
        app.type(replies, R.id.et_new_reply, "chewing more now");
        app.tap(replies, R.id.btn_reply);
        app.settle(1000);
        assertEquals("chewing more now", daily.replies.get(0).text);
        // The reply is confirmed three ways: the success toast, the Store's first reply and the
        // refreshed list text.
        assertEquals(replies.getString(R.string.reply_success), app.toast());
        assertTrue(app.texts(replies).contains("chewing more now"));
    }
}
