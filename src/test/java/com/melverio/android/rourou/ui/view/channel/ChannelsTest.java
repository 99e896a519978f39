/*
 * Runs the channel screens end to end against a StubServer. It covers the hot-channel list, and
 * the followed-channel list with pinning and unfollowing from a long-press options dialog. It also
 * covers channel info and following, posting text and pictures into a channel, a channel's
 * contents, a single content with collecting, and replying on a picture. Each test signs in, seeds
 * topics and posts in the Store, launches a screen with the intent extras it reads, and asserts on
 * the UI and on the Store. Waiting goes through until, which polls a condition between settle
 * calls because replies arrive asynchronously. The helpers are position, which finds a channel row
 * by title; myChannels, which mounts ChannelsFragment into the signed-in activity; and reply,
 * which performs the long-press-and-type gesture on a picture.
 */
package com.melverio.android.rourou.ui.view.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.github.clans.fab.FloatingActionButton;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melverio.android.rourou.AppDriver;
import com.melverio.android.rourou.R;
import com.melverio.android.rourou.biz.data.Channel;
import com.melverio.android.rourou.ui.widget.TextTagInput;
import com.melverio.android.rourou.util.PreferenceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;
import stubserver.StubServer;

/** The old channel screens, each started the way its own code starts it. */
@RunWith(RobolectricTestRunner.class)
public class ChannelsTest {

    /**
     * Recreated before each test; the app driver is closed before the server stops.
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

    @Test
    public void moreChannelsListTheHotChannelsAndOpenAnArticleChannel() {
        app.signIn(server, "13800138000", "secret123");
        // Type "article" together with a path makes tapping the topic open ArticleActivity loading
        // that path, as asserted at the end.
        Store.Topic article = server.store.addTopic("Healthy recipes", "article");
        article.path = "http://203.0.113.10/article/7";
        // The hot list needs no extras, so an empty intent is enough.
        Activity more = app.launch(MoreChannelsActivity.class, new Intent());
        // The list is filled from an asynchronous reply, so the test waits until the title is
        // shown.
        assertTrue(until(() -> app.texts(more).contains("Healthy recipes")));

        ListView list = ((PullToRefreshListView) more.findViewById(R.id.fragment_more_channels)).getRefreshableView();
        // Rows are found by Channel title, not by a fixed index, so header rows and server order
        // do not affect the tap.
        app.tapItem(list, position(list, "Healthy recipes"));
        Activity page = app.next(more);
        assertTrue(page instanceof ArticleActivity);
        // Robolectric's WebView loads nothing, so the shadow's last loaded URL shows which path
        // the screen requested.
        assertEquals("http://203.0.113.10/article/7", org.robolectric.Shadows.shadowOf(
                (android.webkit.WebView) page.findViewById(R.id.wv_content)).getLastLoadedUrl());
    }

    @Test
    public void myChannelsListTheFollowedOnesAndPinOneFromItsOptions() {
        FragmentActivity main = (FragmentActivity) app.signIn(server, "13800138000", "secret123");
        String me = server.store.userByPhone("13800138000").id;
        // Two followed topics are seeded, with Morning runs added first.
        server.store.addTopic("Morning runs", "common").followers.add(me);
        Store.Topic salads = server.store.addTopic("Salads", "common");
        salads.followers.add(me);
        ListView list = myChannels(main);
        assertTrue(until(() -> app.texts(main).containsAll(java.util.Arrays.asList("Morning runs", "Salads"))));

        int row = position(list, "Salads");
        // A long press on the row opens the options dialog, which is then taken as the latest
        // dialog.
        app.holdItem(list, row);
        app.settle(300);
        Dialog options = ShadowDialog.getLatestDialog();
        app.tap(options.findViewById(R.id.tv_top));
        // Pinning must show twice: Salads moves above Morning runs in the list, and the user is
        // added to the topic's pinnedBy on the server.
        assertTrue(until(() -> position(list, "Salads") < position(list, "Morning runs")));
        assertTrue(salads.pinnedBy.contains(me));
    }

    @Test
    public void aChannelIsUnfollowedFromItsOptions() {
        FragmentActivity main = (FragmentActivity) app.signIn(server, "13800138000", "secret123");
        Store.Topic salads = server.store.addTopic("Salads", "common");
        salads.followers.add(server.store.userByPhone("13800138000").id);
        ListView list = myChannels(main);
        // The list's count includes its header and footer views, so a count above 2 is taken to
        // mean the followed channel has loaded.
        assertTrue(until(() -> list.getCount() > 2));
        app.holdItem(list, position(list, "Salads"));
        app.settle(300);
        app.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_delete));
        // Unfollowing must remove the title from the screen and leave the topic with no followers.
        assertTrue(until(() -> !app.texts(main).contains("Salads")));
        assertTrue(salads.followers.isEmpty());
    }

    @Test
    public void aChannelsInfoShowsAndTheChannelIsFollowed() {
        app.signIn(server, "13800138000", "secret123");
        Store.Topic salads = server.store.addTopic("Salads", "common");
        salads.desc = "Green things";
        // The info screen reads the channel id and title from these extras.
        Intent intent = new Intent().putExtra("com.melverio.android.rourou.extra.CHANNEL_ID", salads.tagId)
                .putExtra("com.melverio.android.rourou.extra.CHANNEL_TITLE", "Salads");
        Activity info = app.launch(ChannelInfoActivity.class, intent);
        assertTrue(until(() -> app.texts(info).contains("Salads")));

        app.tap(info.findViewById(R.id.actionBar).findViewById(R.id.ibtn_right));
        // The "Followed" toast marks the finished follow request, and the topic then has exactly
        // one follower.
        assertTrue(until(() -> "Followed".equals(app.toast())));
        assertEquals(1, salads.followers.size());
    }

    @Test
    public void aChannelThatIsGoneSaysSoAndItsInfoCloses() {
        app.signIn(server, "13800138000", "secret123");
        // No topic has this id, so the screen must show the missing-channel toast and finish
        // itself.
        Activity info = app.launch(ChannelInfoActivity.class,
                new Intent().putExtra("com.melverio.android.rourou.extra.CHANNEL_ID", "no-such-channel"));
        assertTrue(until(() -> "This channel no longer exists".equals(app.toast())));
        assertTrue(info.isFinishing());
    }

    @Test
    public void aTextIsPostedIntoAChosenChannel() {
        FragmentActivity main = (FragmentActivity) app.signIn(server, "13800138000", "secret123");
        Store.Topic salads = server.store.addTopic("Salads", "common");
        salads.followers.add(server.store.userByPhone("13800138000").id);
        // myChannels is called first so the followed channels are fetched and stored in
        // preferences before the post screen opens.
        myChannels(main);
        // PostTextActivity gets an empty extras Bundle with no channel id, and pressing send then
        // opens ChannelsSelectorActivity, as asserted below.
        Activity post = app.launch(PostTextActivity.class, new Intent().putExtras(new android.os.Bundle()));
        app.type(post, R.id.edit_text_content, "Lentil soup tonight");
        app.tap(post, R.id.btn_right);
        Activity selector = app.next(post);
        assertTrue(selector instanceof ChannelsSelectorActivity);

        ListView list = (ListView) selector.findViewById(R.id.channels_listview);
        app.tapItem(list, position(list, "Salads"));
        app.tap(selector, R.id.btn_right);
        // The selector finishing marks the sent post; the Store then holds exactly one post,
        // tagged with the chosen channel.
        assertTrue(until(selector::isFinishing));
        assertEquals(1, server.store.posts.size());
        assertTrue(server.store.posts.get(0).tagIds.contains(salads.tagId));
        // Even this text-only post must arrive with a non-empty image field.
        assertFalse(server.store.posts.get(0).image.isEmpty());
    }

    @Test
    public void aPictureWithItsTextIsPostedIntoTheChannel() {
        app.signIn(server, "13800138000", "secret123");
        Store.Topic salads = server.store.addTopic("Salads", "common");
        // The picture is passed as raw bytes (three of them here), together with the channel id,
        // the title and IS_GROUP false.
        Intent intent = new Intent().putExtra("com.melverio.android.rourou.extra.CHANNEL_ID", salads.tagId)
                .putExtra("com.melverio.android.rourou.extra.CHANNEL_TITLE", "Salads")
                .putExtra("com.melverio.android.rourou.extra.CONTENT_PICTURE", new byte[] {1, 2, 3})
                .putExtra("com.melverio.android.rourou.extra.IS_GROUP", false);
        Activity post = app.launch(PostPictureActivity.class, intent);
        app.type(post, R.id.et_text_dialog, "Greens from the market");
        app.tap(post, R.id.btn_right);
        // The "Posted" toast marks success, after which the Store's first post holds the typed
        // text under the channel's tag.
        assertTrue(until(() -> "Posted".equals(app.toast())));
        assertEquals("Greens from the market", server.store.posts.get(0).text);
        assertTrue(server.store.posts.get(0).tagIds.contains(salads.tagId));
    }

    @Test
    public void aFollowedChannelOpensWithItsContentsAndATextIsPostedThere() {
        FragmentActivity main = (FragmentActivity) app.signIn(server, "13800138000", "secret123");
        Store.Topic salads = server.store.addTopic("Salads", "common");
        salads.followers.add(server.store.userByPhone("13800138000").id);
        // The post is built directly in the Store and tagged with the channel, so the contents
        // screen lists it.
        Store.Post post = new Store.Post();
        post.id = server.store.newId();
        post.authorId = server.store.userByPhone("13800138000").id;
        post.text = "Kale and feta";
        post.tagIds.add(salads.tagId);
        server.store.posts.add(post);
        ListView list = myChannels(main);
        assertTrue(until(() -> list.getCount() > 2));
        app.tapItem(list, position(list, "Salads"));
        Activity contents = app.next(main);
        assertTrue(until(() -> app.texts(contents).contains("Kale and feta")));

        ViewGroup menu = (ViewGroup) contents.findViewById(R.id.contents_add_menu);
        // The menu's own toggle has no view id, so it is found as the FloatingActionButton child
        // whose id is NO_ID.
        for (int i = 0; i < menu.getChildCount(); i++) {
            if (menu.getChildAt(i).getId() == View.NO_ID && menu.getChildAt(i) instanceof FloatingActionButton) {
                app.tap(menu.getChildAt(i)); // the add menu opens
            }
        }
        app.tap(contents, R.id.itembtn_text);
        Activity text = app.next(contents);
        app.type(text, R.id.edit_text_content, "Beetroot too");
        app.tap(text, R.id.btn_right);
        assertTrue(until(text::isFinishing));
        // The new post is the second one in the Store and carries the channel's tag.
        assertEquals(2, server.store.posts.size());
        assertTrue(server.store.posts.get(1).tagIds.contains(salads.tagId));
    }

    @Test
    public void aChannelIsFollowedFromItsContentsAndItsInfoOpens() {
        app.signIn(server, "13800138000", "secret123");
        Store.Topic salads = server.store.addTopic("Salads", "common");
        Intent intent = new Intent().putExtra("com.melverio.android.rourou.extra.CHANNEL_ID", salads.tagId)
                .putExtra("com.melverio.android.rourou.extra.CHANNEL_TITLE", "Salads")
                .putExtra("com.melverio.android.rourou.extra.CHANNEL_TYPE", "common");
        // The contents screen is given the channel's type "common" besides its id and title.
        Activity contents = app.launch(ContentsActivity.class, intent);
        // In the action bar the left button follows the channel and the right one opens its info
        // screen.
        app.tap(contents.findViewById(R.id.actionbar).findViewById(R.id.ibtn_left));
        assertTrue(until(() -> "Followed".equals(app.toast())));
        assertEquals(1, salads.followers.size());

        app.tap(contents.findViewById(R.id.actionbar).findViewById(R.id.ibtn_right));
        assertTrue(app.next(contents) instanceof ChannelInfoActivity);
    }

    @Test
    public void aContentShowsAndIsCollected() {
        app.signIn(server, "13800138000", "secret123");
        Store.Topic salads = server.store.addTopic("Salads", "common");
        Store.Post post = new Store.Post();
        post.id = server.store.newId();
        post.authorId = server.store.userByPhone("13800138000").id;
        post.text = "Kale and feta";
        post.tagIds.add(salads.tagId);
        server.store.posts.add(post);
        // FROM names ContentsActivity as the screen this content is opened from.
        Intent intent = new Intent().putExtra("com.melverio.android.rourou.extra.CHANNEL_ID", salads.tagId)
                .putExtra("com.melverio.android.rourou.extra.CONTENT_ID", post.id)
                .putExtra("com.melverio.android.rourou.extra.FROM", ContentsActivity.TAG);
        Activity content = app.launch(ContentActivity.class, intent);
        assertTrue(until(() -> app.texts(content).contains("Kale and feta")));

        app.tap(content, R.id.favorite_state_imageview);
        assertTrue(until(() -> post.collectors.size() == 1));
    }

    @Test
    public void aReplyIsPutOnAContentsPicture() {
        app.signIn(server, "13800138000", "secret123");
        Store.Topic salads = server.store.addTopic("Salads", "common");
        Store.Post post = new Store.Post();
        post.id = server.store.newId();
        post.authorId = server.store.userByPhone("13800138000").id;
        // The post has only an image path and no text, so the content screen shows the picture
        // with its tag view.
        post.image = "/files/kale.jpeg";
        post.tagIds.add(salads.tagId);
        server.store.posts.add(post);
        Intent intent = new Intent().putExtra("com.melverio.android.rourou.extra.CHANNEL_ID", salads.tagId)
                .putExtra("com.melverio.android.rourou.extra.CONTENT_ID", post.id);
        Activity content = app.launch(ContentActivity.class, intent);
        // The result is ignored here; if the wait times out, the isShown assertion inside reply
        // fails instead.
        until(() -> content.findViewById(R.id.content_tagview).isShown());

        reply(content, R.id.content_pulltorefresh_listview, content.findViewById(R.id.content_tagview),
                R.id.share_tag_input_tagview, "Looks fresh");
        assertTrue(until(() -> post.replies.size() == 1));
        assertEquals("Looks fresh", post.replies.get(0).text);
    }

    /** A long press on the middle of the picture, then the reply typed into the tag input and sent. */
    private void reply(Activity screen, int listId, View picture, int inputId, String text) {
        // The touch is sent to the list, so the picture's window position minus the list's gives
        // coordinates relative to the list.
        View list = screen.findViewById(listId);
        int[] at = new int[2];
        int[] from = new int[2];
        picture.getLocationInWindow(at);
        list.getLocationInWindow(from);
        // The height is capped at 200 before halving. For example, a 400 by 600 picture at window
        // y 300 inside a list at y 100 gives x 200 and y 300.
        float x = at[0] - from[0] + picture.getWidth() / 2f;
        float y = at[1] - from[1] + Math.min(picture.getHeight(), 200) / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        // Down and up share the down time t, with the up event stamped 800 ms later, and the 800
        // ms settle between them lets the press last as a long press.
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        app.settle(800);
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 800, android.view.MotionEvent.ACTION_UP, x, y, 0));
        app.settle(300);
        TextTagInput input = (TextTagInput) screen.findViewById(inputId);
        assertTrue(input.isShown());
        // The reply is typed into the input's text field and sent with its tag button.
        app.type(input.etText, text);
        app.tap(input.btnTag);
    }

    private ListView myChannels(FragmentActivity main) {
        ChannelsFragment channels = new ChannelsFragment();
        // commitNow adds the fragment synchronously, so getView is available right after this
        // line.
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, channels).commitNow();
        // Waits until the followed channels have been stored in preferences; the result is
        // ignored.
        until(() -> PreferenceUtils.getCommonChannels(main).size() > 0);
        return ((PullToRefreshListView) channels.getView().findViewById(R.id.channels_pull_refresh_list))
                .getRefreshableView();
    }

    /** Waits, as a person does, until the app shows the result (5 s at most). */
    private boolean until(java.util.function.BooleanSupplier done) {
        // Polls up to 35 times, settling 150 ms after each false check, then checks once more so
        // the final state decides the result.
        for (int i = 0; i < 35 && !done.getAsBoolean(); i++) {
            app.settle(150);
        }
        return done.getAsBoolean();
    }

    private static int position(ListView list, String title) {
        // Every adapter position is scanned, headers included, but only Channel items can match; a
        // missing title fails the test instead of returning a position.
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            if (item instanceof Channel && title.equals(((Channel) item).getTitle())) {
                return i;
            }
        }
        throw new AssertionError("no channel " + title);
    }
}
