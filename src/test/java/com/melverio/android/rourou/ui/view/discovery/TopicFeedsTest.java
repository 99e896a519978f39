/*
 * Shows three older topic-feed fragments, each inside a host activity, against a store seeded with
 * two topics. "Breakfast ideas" has a post with two comments and no followers. "Morning runs" has
 * one follower and a later post with none. The hot-topics test opens a board from a row. The two
 * discussion-feed tests share commentOnTheFirstPicture: it checks the first row's text and topic
 * label, posts a comment through the picture, and checks that the store holds it and that the
 * input has closed. The newest feed also checks that an unsent comment can be given up through a
 * confirmation dialog.
 */
package com.melverio.android.rourou.ui.view.discovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melverio.android.rourou.AppDriver;
import com.melverio.android.rourou.R;
import com.melverio.android.rourou.biz.type.response.QueryDiscussionResponse;
import com.melverio.android.rourou.ui.view.topic.DiscussionActivity;
import com.melverio.android.rourou.ui.view.topic.DiscussionBoardTest;
import com.melverio.android.rourou.ui.view.topic.MyTopicsTest;
import com.melverio.android.rourou.ui.widget.TextTagInputField;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;
import stubserver.StubServer;

/** The discovery page's older topic feeds (no screen of the app hosts them: each is shown in a screen of its own). */
@RunWith(RobolectricTestRunner.class)
public class TopicFeedsTest {

    private StubServer server;
    private final AppDriver app = new AppDriver();
    /**
     * Kept so the hot-topics test can compare the opened board's topic id with this topic's tag
     * id.
     */
    private Store.Topic breakfast;

    @Before
    public void startServer() throws Exception {
        server = new StubServer().start();
        breakfast = server.store.addTopic("Breakfast ideas", "general");
        Store.Topic running = server.store.addTopic("Morning runs", "general");
        Store.User ann = server.store.addUser("13900000000", "secret123");
        ann.nickname = "Ann";
        // The follower makes "Morning runs" the topic with more followers, while "Breakfast ideas"
        // keeps the post with more comments.
        running.followers.add(ann.id);
        post(ann, breakfast, "Oats with berries", 2);
        post(ann, running, "Five km today", 0);
    }

    private void post(Store.User author, Store.Topic topic, String text, int comments) {
        Store.Post post = new Store.Post();
        post.id = server.store.newId();
        post.authorId = author.id;
        post.text = text;
        post.tagIds.add(topic.tagId);
        for (int i = 0; i < comments; i++) {
            Store.Reply reply = new Store.Reply();
            reply.id = server.store.newId();
            reply.authorId = author.id;
            reply.text = "nice";
            post.replies.add(reply);
        }
        server.store.posts.add(post);
    }

    @After
    public void stopServer() {
        app.close();
        server.stop();
    }

    @Test
    public void hotTopicsListByFollowersAndOpenTheirBoards() {
        FragmentActivity host = MyTopicsTest.host(app, server, new RecommendTopicFragment());
        ListView list = ((PullToRefreshListView) host.findViewById(R.id.ptrListView)).getRefreshableView();
        // Data rows follow the list's header views, so this is the position of the first topic.
        int first = list.getHeaderViewsCount();
        assertTrue(app.texts(host).contains("Breakfast ideas"));
        // The second data row is tapped, and the test expects it to open the board of "Breakfast
        // ideas", the topic with no followers.
        app.tapItem(list, first + 1);
        assertEquals(breakfast.tagId, ((DiscussionActivity) app.next(host)).mTopicId);
    }

    @Test
    public void theNewestDiscussionsOfAllTopicsShowNewestFirstAndTakeComments() {
        FragmentActivity host = MyTopicsTest.host(app, server, new NewestDiscussionFragment());
        // "Five km today" was stored last, so the newest feed must show it at position 0.
        ListView list = commentOnTheFirstPicture(host, R.id.refresh_view, R.id.tag_input, "Five km today", "Morning runs");
        assertEquals("Oats with berries", ((QueryDiscussionResponse.Discussion) list.getItemAtPosition(1)).getText());
        // a comment typed and then given up: the input asks, and closes
        TextTagInputField input = (TextTagInputField) host.findViewById(R.id.tag_input);
        // This opens the comment input again on the first row's picture.
        DiscussionBoardTest.press(app, host.findViewById(R.id.refresh_view), app.row(list, 0).findViewById(R.id.tl_discussion), 800);
        app.type(input.findViewById(R.id.et_text), "Not sure");
        // The canvas is tapped while the input still holds text, which leads to the dialog whose
        // positive button is tapped next.
        app.tap(input.findViewById(R.id.v_canvas));
        app.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        // The negated or requires both that the input is hidden and that the host is still
        // running.
        assertFalse(input.isShown() || host.isFinishing());
    }

    @Test
    public void theRecommendedDiscussionsShowTheMostCommentedFirstAndTakeComments() {
        FragmentActivity host = MyTopicsTest.host(app, server, new RecommendDiscussionFragment());
        // "Oats with berries" has two comments against none, so it leads the recommended feed.
        commentOnTheFirstPicture(host, R.id.lvv_recommend, R.id.ll_label, "Oats with berries", "Breakfast ideas");
    }

    /**
     * The first row shows the discussion and its topic's name; a 12-character comment on its picture is stored,
     * and the input closes on the feed.
     */
    private ListView commentOnTheFirstPicture(FragmentActivity host, int listId, int inputId, String text, String topic) {
        View feed = host.findViewById(listId);
        // These feeds use the app's own pull-to-refresh list, not the library one imported for the
        // hot-topics list.
        ListView list = ((com.melverio.android.rourou.motionpulltorefresh.PullToRefreshListView) feed).getRefreshableView();
        QueryDiscussionResponse.Discussion first = (QueryDiscussionResponse.Discussion) list.getItemAtPosition(0);
        assertEquals(text, first.getText());
        View row = app.row(list, 0);
        assertTrue(row.findViewById(R.id.tv_discussion_topic).isShown());
        assertEquals(topic, ((TextView) row.findViewById(R.id.tv_discussion_topic)).getText().toString());
        TextTagInputField input = (TextTagInputField) host.findViewById(inputId);
        DiscussionBoardTest.comment(app, feed, row.findViewById(R.id.tl_discussion), input);
        // The post is looked up again by id in the store, and its last reply is taken as the one
        // just sent.
        List<Store.Reply> replies = server.store.post(first.getId()).replies;
        assertEquals("Looks great!", replies.get(replies.size() - 1).text);
        assertFalse(input.isShown() || host.isFinishing());
        return list;
    }
}
