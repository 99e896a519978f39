/*
 * Drives two older screens end to end against a local StubServer. One is the article reply screen,
 * opened through its actionStart helper. The other is DemoActivity, opened with the topic extras
 * that TopicContentActivity defines. Each test signs in first, waits with settle for the server
 * round trips, and then asserts on the shown views and on the server's Store. A fresh server
 * starts before each test and is stopped after the app driver closes.
 */
package com.melverio.android.rourou.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.melverio.android.rourou.AppDriver;
import com.melverio.android.rourou.R;
import com.melverio.android.rourou.ui.view.topic.TopicContentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Store;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class OlderViewScreensTest {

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
    public void anArticlesRepliesShowAndAReplyIsPosted() {
        Store.Article daily = server.store.addArticle(null, "Eat slowly", "https://app.example/slow.html");
        Activity main = app.signIn(server, "13800138000", "secret123");
        ArticleReplyActivity.actionStart(main, daily.id);
        Activity replies = app.next(main);
        app.settle(800);
        // The new article has no replies yet, so the empty-state layout must be visible before
        // anything is posted.
        assertTrue(replies.findViewById(R.id.rlyt_no_reply).isShown());
        app.type(replies, R.id.et_new_reply, "chewing more now");
        app.tap(replies, R.id.btn_reply);
        app.settle(1000);
        // The reply is checked both in the Store and among the screen's texts, so the list must
        // have refreshed after posting.
        assertEquals("chewing more now", daily.replies.get(0).text);
        assertTrue(app.texts(replies).contains("chewing more now"));
    }

    @Test
    public void theTopicTestShowsItsAnswers() {
        Activity main = app.signIn(server, "13800138000", "secret123");
        Intent intent = new Intent(main, DemoActivity.class);
        intent.putExtra(TopicContentActivity.EXTRA_TOPIC_ID, "1");
        intent.putExtra(TopicContentActivity.EXTRA_TOPIC_TITLE, "Lunch ideas");
        DemoActivity demo = app.launch(DemoActivity.class, intent);
        app.settle(500);
        assertTrue(app.texts(demo).contains("Lunch ideas"));
        // The test adds no topic data itself, so the four adapter entries come from what the
        // server answers for topic id "1".
        assertEquals(4, ((ListView) demo.findViewById(R.id.listview)).getAdapter().getCount());
        assertTrue(demo.findViewById(R.id.rl_answer).isShown());
    }
}
