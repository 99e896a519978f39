/*
 * Covers a general topic's discussion board: listing discussions with comment bubbles on their
 * pictures, and posting text and picture discussions. It also covers commenting on a picture by
 * long press, the topic's info page and a discussion's detail screen. startServer seeds one topic
 * and one post by Ann tagged with it. Tests may add a picture or replies before board() signs in
 * and opens the board through TopicUtils.in. The static press and comment helpers touch a picture
 * inside a list and type a comment key by key, and are used on both the board and the detail
 * screen.
 */
package com.melverio.android.rourou.ui.view.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.melverio.android.rourou.AppDriver;
import com.melverio.android.rourou.R;
import com.melverio.android.rourou.biz.type.response.QueryMyTopicResponse;
import com.melverio.android.rourou.motionpulltorefresh.PullToRefreshListView;
import com.melverio.android.rourou.ui.widget.TextTag;
import com.melverio.android.rourou.ui.widget.TextTagInputField;
import com.melverio.android.rourou.util.TopicUtils;
import com.oguzdev.circularfloatingactionmenu.library.SubActionButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Store;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class DiscussionBoardTest {

    private StubServer server;
    private final AppDriver app = new AppDriver();
    /**
     * The seeded topic and post are kept so tests can add to them before the board opens and read
     * replies back afterwards.
     */
    private Store.Topic topic;
    private Store.Post post;

    @Before
    public void startServer() throws Exception {
        server = new StubServer().start();
        topic = server.store.addTopic("Breakfast ideas", "general");
        Store.User author = server.store.addUser("13900000000", "secret123");
        author.nickname = "Ann";
        post = new Store.Post();
        post.id = server.store.newId();
        post.authorId = author.id;
        post.text = "Oats with berries";
        post.tagIds.add(topic.tagId);
        server.store.posts.add(post);
    }

    @After
    public void stopServer() {
        app.close();
        server.stop();
    }

    /** Signs in and opens the topic as TopicUtils.in does for a general topic. */
    private DiscussionActivity board() throws Exception {
        Activity main = app.signIn(server, "13800138000", "secret123");
        // Builds the topic entry the way a topic-list response carries it, with the store's tag id
        // as its id.
        QueryMyTopicResponse.Topic item = new QueryMyTopicResponse.Topic();
        item.setId(topic.tagId);
        item.setTitle("Breakfast ideas");
        item.setType("general");
        TopicUtils.in(main, item);
        // TopicUtils.in starts the board from main; the next activity is cast to
        // DiscussionActivity.
        return (DiscussionActivity) app.next(main);
    }

    @Test
    public void theBoardShowsTheTopicsDiscussions() throws Exception {
        // Giving the post a picture is what the comment bubbles are placed on.
        post.image = "/files/1.jpeg";
        // Two replies at x 70 and 80 with y 30 and 40, both right of the middle of the picture.
        for (int x = 70; x <= 80; x += 10) {
            Store.Reply reply = new Store.Reply();
            reply.id = server.store.newId();
            reply.authorId = post.authorId;
            reply.text = "Fresh berries";
            reply.x = x;
            reply.y = x - 40;
            post.replies.add(reply);
        }
        DiscussionActivity board = board();
        assertTrue(app.texts(board).contains("Oats with berries"));
        assertTrue(app.texts(board).contains("Ann"));
        // comments right of centre show whole, their avatar at the right end, the text on one line
        ViewGroup picture = (ViewGroup) ((PullToRefreshListView) board.findViewById(R.id.lv_discussion))
                .getRefreshableView().getChildAt(0).findViewById(R.id.tl_discussion);
        // Children 1 and 2 of the picture's layout are the two reply bubbles, each expected inside
        // the layout's width.
        for (int i = 1; i <= 2; i++) {
            TextTag bubble = (TextTag) picture.getChildAt(i);
            assertTrue(bubble.getLeft() >= 0 && bubble.getRight() <= picture.getWidth());
            assertTrue(bubble.rightAvatar.isShown() && bubble.rightAvatar.getWidth() > 0 && bubble.tvRightText.getLineCount() == 1);
        }
    }

    @Test
    public void aTextDiscussionIsPostedFromTheFloatingMenu() throws Exception {
        DiscussionActivity board = board();
        app.tap(board, R.id.fol_discussion_comment_help); // the help overlay's two steps, tapped away
        app.tap(board, R.id.fol_discussion_comment_help);
        app.tap(DiscussionActivity.getFloatingButton(board));
        app.settle(500);
        ViewGroup content = (ViewGroup) board.findViewById(android.R.id.content);
        View textButton = null;
        // The floating menu's sub-buttons are added to the activity's content view; the first
        // SubActionButton found is taken as the text option.
        for (int i = 0; i < content.getChildCount() && textButton == null; i++) {
            if (content.getChildAt(i) instanceof SubActionButton) {
                textButton = content.getChildAt(i);
            }
        }
        app.tap(textButton);
        // The text option opens a posting screen for the topic.
        Activity post = app.next(board);
        app.type(post, R.id.et_topic_discussion_photo_content, "Eggs on toast");
        app.tap(post, R.id.btn_right);
        app.settle(1500);
        Store.Post posted = server.store.posts.get(server.store.posts.size() - 1);
        assertTrue(posted.tagIds.contains(topic.tagId));
        // Even a text discussion stores an image: its path must be a key in the store's files.
        assertTrue(server.store.files.containsKey(posted.image));
        assertTrue(post.isFinishing());
    }

    @Test
    public void aPictureDiscussionNeedsTextAndIsPosted() throws Exception {
        DiscussionActivity board = board();
        // The picture screen is launched directly with the topic id, the title and the picture
        // bytes under the board's extra names.
        Intent intent = new Intent(board, PostPictureDiscussionActivity.class);
        intent.putExtra(DiscussionActivity.EXTRA_TOPIC_ID, topic.tagId);
        intent.putExtra(DiscussionActivity.EXTRA_TOPIC_TITLE, "Breakfast ideas");
        java.io.ByteArrayOutputStream picture = new java.io.ByteArrayOutputStream();
        // A blank 612 by 612 bitmap, compressed as JPEG at quality 80, is the picture sent.
        android.graphics.Bitmap.createBitmap(612, 612, android.graphics.Bitmap.Config.ARGB_8888)
                .compress(android.graphics.Bitmap.CompressFormat.JPEG, 80, picture);
        intent.putExtra(DiscussionActivity.EXTRA_DISCUSSION_PICTURE, picture.toByteArray());
        PostPictureDiscussionActivity post = app.launch(PostPictureDiscussionActivity.class, intent);
        assertFalse(post.findViewById(R.id.btn_post).isEnabled()); // the post button works once there is text
        app.type(post, R.id.et_discuss_topic, "My bowl");
        app.tap(post, R.id.btn_post);
        app.settle(1500);
        assertEquals("My bowl", server.store.posts.get(server.store.posts.size() - 1).text);
    }

    @Test
    public void aLongPressOnAPictureTagsItWithAComment() throws Exception {
        DiscussionActivity board = board();
        PullToRefreshListView list = (PullToRefreshListView) board.findViewById(R.id.lv_discussion);
        // The picture area of the list's first row, which press aims at.
        View picture = list.getRefreshableView().getChildAt(0).findViewById(R.id.tl_discussion);
        // The comment input is reached through DiscussionActivity's static accessor.
        TextTagInputField input = DiscussionActivity.getTextTagInput(board);
        app.tap(board, R.id.fol_discussion_comment_help); // the help overlay's two steps, tapped away
        app.tap(board, R.id.fol_discussion_comment_help);
        press(app, list, picture, 800); // the action bar's Back on a comment not yet typed drops it, and the board stays
        app.tap(board, R.id.ibtn_back);
        // After Back, the input is hidden and the board is still open.
        assertFalse(input.isShown() || board.isFinishing());
        comment(app, list, picture, input);
        assertEquals("Looks great!", post.replies.get(0).text);
        // The press lands a quarter across the picture, so the reply's x is expected within 1 of
        // 25.
        assertEquals(25f, post.replies.get(0).x, 1f);
    }

    /**
     * Long-presses a quarter across the picture on the list, types a 12-character comment key by key, as a person
     * types (each key lays the bubble out anew), and sends it.
     */
    public static void comment(AppDriver app, View list, View picture, TextTagInputField input) {
        // Holding for 800 ms makes a long press, which opens the input field.
        press(app, list, picture, 800);
        String comment = "Looks great!";
        // Types the comment's prefixes, one character longer each time: "L", "Lo", up to all
        // twelve characters, with 100 ms after each.
        for (int i = 1; i <= comment.length(); i++) {
            app.type(input.findViewById(R.id.et_text), comment.substring(0, i));
            app.settle(100);
        }
        // After the last key the bubble must be shown, have a width and have no layout pending.
        assertTrue(input.textTag.isShown() && input.textTag.getWidth() > 0 && !input.textTag.isLayoutRequested());
        app.tap(input.findViewById(R.id.btn_comment));
        // Waits for the comment to reach the server.
        app.settle(1500);
    }

    /** Touches a quarter across the picture on the list for hold ms: 800 is a long press, 0 a tap. */
    public static void press(AppDriver app, View list, View picture, long hold) {
        int[] at = new int[2];
        // The list's window position is subtracted from the picture's because touches dispatched
        // to the list use the list's own coordinates.
        picture.getLocationInWindow(at);
        int[] listAt = new int[2];
        list.getLocationInWindow(listAt);
        // For example, a picture at window x 40 in a list at 0, 400 wide, is touched at x = 40 +
        // 100 = 140.
        float x = at[0] - listAt[0] + picture.getWidth() / 4f;
        float y = at[1] - listAt[1] + picture.getHeight() / 2f;
        // Down and up share one down time; the up's event time is hold ms later.
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Settling for hold ms between down and up lets the list see a long press when hold is
        // 800.
        app.settle(hold);
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + hold, MotionEvent.ACTION_UP, x, y, 0));
        // A short wait afterwards lets the app finish responding to the touch.
        app.settle(300);
    }

    @Test
    public void theTopicsInfoOpensFromTheBoardAndFollowsIt() throws Exception {
        // The description holds HTML; the info screen is expected to show the topic's title.
        topic.desc = "<p>Share what you eat in the morning</p>";
        DiscussionActivity board = board();
        app.tap(board, R.id.ibtn_right);
        Activity info = app.next(board);
        assertTrue(app.texts(info).contains("Breakfast ideas"));
        app.tap(info, R.id.ibtn_right);
        // Following from the info screen adds the signed-in user to the topic's followers and
        // shows the success toast.
        assertTrue(topic.followers.contains(server.store.userByPhone("13800138000").id));
        assertEquals(info.getString(R.string.text_follow_success), app.toast());
    }

    @Test
    public void aDiscussionOpensWithItsComments() throws Exception {
        Store.Reply reply = new Store.Reply();
        reply.id = server.store.newId();
        reply.authorId = post.authorId;
        reply.text = "Tasty";
        post.replies.add(reply);
        DiscussionActivity board = board();
        PullToRefreshListView list = (PullToRefreshListView) board.findViewById(R.id.lv_discussion);
        // Tapping the first row's text opens the discussion's detail.
        app.tap(list.getRefreshableView().getChildAt(0).findViewById(R.id.tv_discussion_text));
        Activity detail = app.next(board);
        assertTrue(detail instanceof DiscussionDetailActivity);
        assertTrue(app.texts(detail).contains("Tasty"));
    }

    @Test
    public void backFromADiscussionShowsTheBoardAgain() throws Exception {
        DiscussionActivity board = board();
        PullToRefreshListView list = (PullToRefreshListView) board.findViewById(R.id.lv_discussion);
        app.tap(list.getRefreshableView().getChildAt(0).findViewById(R.id.tv_discussion_text));
        // Backs out of the detail to the board, which must still show the post and its author.
        app.back(app.next(board), board);
        assertTrue(app.texts(board).contains("Oats with berries"));
        assertTrue(app.texts(board).contains("Ann"));
    }

    @Test
    public void aDiscussionWithAPictureOpensShowingItAndTheCommentOnItAndTakesAnother() throws Exception {
        // as every discussion posted from the app has
        post.image = "/files/1.jpeg";
        Store.Reply reply = new Store.Reply();
        reply.id = server.store.newId();
        reply.authorId = post.authorId;
        reply.text = "Tasty";
        // A comment placed at 50, 50 on the picture.
        reply.x = 50;
        reply.y = 50;
        post.replies.add(reply);
        DiscussionActivity board = board();
        PullToRefreshListView list = (PullToRefreshListView) board.findViewById(R.id.lv_discussion);
        app.tap(list.getRefreshableView().getChildAt(0).findViewById(R.id.tv_discussion_text));
        Activity detail = app.next(board);
        app.settle(500);
        // the first visit's help overlay goes with a tap
        app.tap(detail, R.id.bt_help_icon_layout);
        View shown = detail.findViewById(R.id.background_image);
        assertTrue(shown.isShown() && shown.getHeight() > 0);
        assertTrue(app.texts(detail).contains("Oats with berries"));
        assertTrue(app.texts(detail).contains("Tasty"));
        TextTagInputField input = (TextTagInputField) detail.findViewById(R.id.text_tag_input_field);
        // back on a comment not yet typed drops it, and the screen stays
        press(app, detail.findViewById(R.id.refresh_listview), detail.findViewById(R.id.tag_layout), 800);
        assertTrue(input.isShown());
        // Back arrives as a key-down, which drops the open input without leaving the screen.
        detail.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(input.isShown() || detail.isFinishing());
        comment(app, detail.findViewById(R.id.refresh_listview), detail.findViewById(R.id.tag_layout), input);
        // The new reply is the second, after the seeded one.
        assertEquals("Looks great!", post.replies.get(1).text);
        assertFalse(input.isShown() || detail.isFinishing());
        // the picture shows the new comment, and two taps on it hide its comments and show them again
        ViewGroup picture = (ViewGroup) detail.findViewById(R.id.tag_layout);
        // The newest bubble is the tag layout's last child; its text shows on the left side.
        TextTag bubble = (TextTag) picture.getChildAt(picture.getChildCount() - 1);
        assertTrue(bubble.isShown() && "Looks great!".equals(bubble.tvLeftText.getText().toString()));
        // A tap, hold 0, on the picture hides its bubbles, and a second tap shows them again.
        press(app, detail.findViewById(R.id.refresh_listview), picture, 0);
        assertFalse(bubble.isShown());
        press(app, detail.findViewById(R.id.refresh_listview), picture, 0);
        assertTrue(bubble.isShown());
    }
}
