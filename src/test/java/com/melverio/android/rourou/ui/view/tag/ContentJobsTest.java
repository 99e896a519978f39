/*
 * Robolectric tests of posts and tags against a StubServer: viewing, replying to, liking,
 * collecting, deleting, reporting, sharing and pinning a post, opening tag pages from chips, and
 * publishing text, picture and video posts from a tag page or as task check-ins. Data is seeded
 * straight into server.store, mostly through annasPost. The screens are reached from the square
 * with openFromSquare, or through the first tag chip on the post's detail with firstTagPage. Each
 * test then reads back the store's records, the latest toast or the texts on screen. Choices
 * inside dialogs go through tapInDialog, which taps in the most recently shown dialog and then
 * waits.
 */
package com.melverio.android.rourou.ui.view.tag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melverio.android.rourou.AppDriver;
import com.melverio.android.rourou.R;
import com.melverio.android.rourou.ui.view.group.GroupJobsTest;
import com.umeng.socialize.UMShareAPI;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import stubserver.Store;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ContentJobsTest {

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

    /** Signs in and opens the post from the square's newest posts, as a person taps it. */
    private Activity openFromSquare(String phone) {
        Activity main = app.signIn(server, phone, "secret123");
        app.tap(main, R.id.rlyt_tab_discovery);
        app.settle(1000);
        ListView square = ((PullToRefreshListView) main.findViewById(R.id.ptrlv_discovery)).getRefreshableView();
        // Index getHeaderViewsCount() skips the list's header views and reaches the first post
        // row, which is the newest post; tapping its first image opens the detail.
        app.tap(app.row(square, square.getHeaderViewsCount()).findViewById(R.id.iv_img_1));
        Activity detail = app.next(main);
        app.settle(1000);
        return detail;
    }

    /** Opens the post from the square, then the page of its first tag. */
    private Activity firstTagPage() {
        Activity detail = openFromSquare("13800138000");
        // Child 0 of the tag flow layout is the post's first tag chip, which is salad for
        // annasPost.
        app.tap(((ViewGroup) detail.findViewById(R.id.tflyt_tags)).getChildAt(0));
        Activity tagPage = app.next(detail);
        app.settle(1000);
        return tagPage;
    }

    private void tapInDialog(int id) {
        // Only the most recently shown dialog is searched, so this must follow directly on the tap
        // that opened the dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        app.tap(dialog.findViewById(id));
        app.settle(800);
    }

    /**
     * Adds a post by author with the single tag looked up by name, or with no tag when tag is
     * null, and returns it so the test can inspect its likers, replies and other fields.
     */
    private Store.Post post(Store.User author, String text, String tag) {
        Store.Post post = new Store.Post();
        post.id = server.store.newId();
        post.authorId = author.id;
        post.text = text;
        if (tag != null) {
            post.tagIds.add(server.store.tagNamed(tag).id);
        }
        server.store.posts.add(post);
        return post;
    }

    private Store.Post annasPost() {
        // Anna is a second user, while the tests sign in as 13800138000, so this post is never the
        // signed-in user's own.
        Store.User anna = server.store.addUser("13900000001", "secret1");
        anna.nickname = "Anna";
        Store.Post post = post(anna, "salad for lunch", "salad");
        post.image = "/files/1.jpeg";
        return post;
    }

    @Test
    public void aPostIsShownRepliedToLikedAndCollected() {
        Store.Post post = annasPost();

        Activity detail = openFromSquare("13800138000");
        String me = server.store.userByPhone("13800138000").id;
        assertTrue(detail instanceof ContentActivity);
        assertTrue(app.texts(detail).containsAll(java.util.Arrays.asList("Anna", "salad for lunch")));

        app.tap(detail, R.id.btn_reply);
        // Replying with an empty input only shows the no-contents toast, and the reply that
        // follows is stored as the post's first reply.
        assertEquals(detail.getString(R.string.no_contents), app.toast());
        app.type(detail, R.id.et_input_text, "looks good");
        app.tap(detail, R.id.btn_reply);
        app.settle(800);
        assertEquals("looks good", post.replies.get(0).text);
        assertEquals(detail.getString(R.string.tag_success), app.toast());

        app.tap(detail, R.id.llyt_like);
        // One tap adds exactly the signed-in user to the post's likers.
        assertEquals(Collections.singletonList(me), post.likers);
        app.tap(detail, R.id.ibtn_more);
        tapInDialog(R.id.llyt_collect);
        assertEquals(Collections.singletonList(me), post.collectors);
    }

    @Test
    public void aRowOnATagPageIsLikedAndItsRepliesOpenThePost() {
        Store.Post post = annasPost();
        Activity tagPage = firstTagPage();
        ListView list = ((PullToRefreshListView) tagPage.findViewById(R.id.rlv_contents)).getRefreshableView();
        app.tap(app.row(list, list.getHeaderViewsCount()).findViewById(R.id.llyt_like));
        assertEquals(Collections.singletonList(server.store.userByPhone("13800138000").id), post.likers);
        MyContentsTest.assertLiked(app.row(list, list.getHeaderViewsCount()), 1);
        app.tap(app.row(list, list.getHeaderViewsCount()).findViewById(R.id.llyt_detail));
        Activity opened = app.next(tagPage);
        // The replies area of the row opens the post's screen, passing the post id in the
        // CONTENT_ID extra.
        assertEquals(post.id, opened.getIntent().getStringExtra("com.melverio.android.rourou.extra.CONTENT_ID"));
    }

    @Test
    public void aRefusedLikeLeavesTheRowsLikeTappable() {
        Store.Post post = annasPost();
        Activity tagPage = firstTagPage();
        ListView list = ((PullToRefreshListView) tagPage.findViewById(R.id.rlv_contents)).getRefreshableView();
        server.store.posts.remove(post); // deleted by its author meanwhile
        // Liking a post the server no longer holds shows the server's deleted message, and the
        // like control must stay enabled so it can be tapped again.
        app.tap(app.row(list, list.getHeaderViewsCount()).findViewById(R.id.llyt_like));
        assertEquals("this post has been deleted", app.toast());
        assertTrue(app.row(list, list.getHeaderViewsCount()).findViewById(R.id.llyt_like).isEnabled());
    }

    @Test
    public void aRowOfAPostByAUserInNoGroupShowsNoGroupTitleOrIcon() {
        annasPost();
        Activity tagPage = firstTagPage();
        ListView list = ((PullToRefreshListView) tagPage.findViewById(R.id.rlv_contents)).getRefreshableView();
        android.view.View row = app.row(list, list.getHeaderViewsCount());
        assertTrue(app.texts(tagPage).contains("Anna"));
        // Anna is in no group, so the group title and icon on her row are not shown.
        assertFalse(row.findViewById(R.id.tv_group_title).isShown());
        assertFalse(row.findViewById(R.id.iv_group_icon).isShown());
    }

    @Test
    public void theAuthorDeletesTheirPost() {
        // The signed-in user is created here as the post's author, so the detail offers delete for
        // their own post.
        post(server.store.addUser("13800138000", "secret123"), "my own post", null);

        Activity detail = openFromSquare("13800138000");
        app.tap(detail, R.id.ibtn_more);
        tapInDialog(R.id.btn_delete);
        // the confirm dialog: its first option confirms
        app.tap(((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.llyt_dialog_options)).getChildAt(0));
        app.settle(800);
        // After confirming, the only post in the store is gone.
        assertTrue(server.store.posts.isEmpty());
        assertEquals(detail.getString(R.string.delete_successfully), app.toast());
    }

    @Test
    public void aTextPostIsPublishedFromATagPageAndShownThere() {
        annasPost();
        Activity tagPage = firstTagPage();
        assertTrue(tagPage instanceof TagActivity);
        assertTrue(app.texts(tagPage).contains("salad for lunch"));

        app.tap(tagPage, R.id.tag_ic_post);
        tapInDialog(R.id.dialog_post_text);
        Activity write = app.next(tagPage);
        app.tap(write, R.id.btn_right);
        // Going on with empty text shows the please-input toast and moves no further.
        assertEquals(write.getString(R.string.please_input_text_content), app.toast());
        app.type(write, R.id.et_input, "a bowl of greens");
        app.tap(write, R.id.btn_right);
        // Text leads on to the tag screen; posting from it keeps the tag page's tag, so the new
        // post carries salad only.
        Activity tags = app.next(write);
        app.tap(tags, R.id.btn_right);
        app.settle(1000);
        assertEquals(tags.getString(R.string.post_success), app.toast());
        Store.Post mine = server.store.newestPosts().get(0);
        assertEquals("a bowl of greens", mine.text);
        assertEquals(Collections.singletonList(server.store.tagNamed("salad").id), mine.tagIds);
        // the post leads back to the tag page (single top: the one open gets the intent) with the post on it
        assertSame(tagPage, app.next(tags));
        app.settle(1000);
        assertTrue(app.texts(tagPage).contains("a bowl of greens"));
    }

    @Test
    @Config(qualifiers = "h1100dp") // a screen with room for two rows
    public void anotherTagsChipOpensItsPageOverAPostsDetailAndOnTheTagPageShowsItsPosts() {
        // The jog post is tagged cardio, and Anna's post has salad and then cardio, so chip 1 on
        // her post is cardio.
        post(server.store.addUser("13900000002", "secret2"), "evening jog", "cardio");
        annasPost().tagIds.add(server.store.tagNamed("cardio").id);
        Activity salad = firstTagPage();
        ListView list = ((PullToRefreshListView) salad.findViewById(R.id.rlv_contents)).getRefreshableView();
        app.tap(app.row(list, list.getHeaderViewsCount()).findViewById(R.id.llyt_detail));
        Activity postDetail = app.next(salad);
        app.settle(1000);

        // The cardio chip opens a new page over the post's detail, and the detail stays open
        // beneath it.
        app.tap(((ViewGroup) postDetail.findViewById(R.id.tflyt_tags)).getChildAt(1));
        Activity cardio = app.next(postDetail);
        app.settle(1000);
        assertTrue(cardio != salad && !postDetail.isFinishing());
        assertTrue(app.texts(cardio).contains("evening jog"));
        app.back(cardio, postDetail);
        app.back(postDetail, salad);

        // On the salad page, the row's cardio chip reuses the open tag page, which then lists the
        // cardio posts.
        app.tap(((ViewGroup) app.row(list, list.getHeaderViewsCount()).findViewById(R.id.tflyt_tags)).getChildAt(1));
        assertSame(salad, app.next(salad));
        app.settle(1000);
        assertTrue(app.texts(salad).contains("evening jog"));
    }

    @Test
    public void aPostIsReportedWithAReasonAndSharedToTheFivePlatformsForAReward() {
        Store.Post post = annasPost();
        Activity detail = openFromSquare("13800138000");
        Store.User me = server.store.userByPhone("13800138000");
        app.tap(detail, R.id.ibtn_more);
        tapInDialog(R.id.llyt_complaint);
        Activity report = app.next(detail);
        // the submit text stands at the bar's right end, clear of the back icon
        android.view.View submit = report.findViewById(R.id.btn_right);
        assertEquals(report.getString(R.string.submit), ((android.widget.TextView) submit).getText().toString());
        // A right edge equal to the parent's width puts the submit text at the end of the bar.
        assertEquals(((android.view.View) submit.getParent()).getWidth(), submit.getRight());
        app.tap(report, R.id.btn_right);
        // Submitting without a reason type shows the complaint hint.
        assertEquals(report.getString(R.string.complaint_hint), app.toast());
        app.tap(report, R.id.complaint_type_ad);
        app.type(report, R.id.complaint_content_more, "sells pills");
        app.tap(report, R.id.btn_right);
        app.settle(800);
        // The report is stored under the post's id as the chosen reason's code and the typed text,
        // joined by a colon.
        assertEquals(Collections.singletonList("3:sells pills"), server.store.reports.get(post.id));
        app.back(report, detail);

        // Shares are counted before the loop so that only the five made here are measured.
        int before = UMShareAPI.get(detail).getShares().size();
        for (int id : new int[]{R.id.llyt_qq, R.id.llyt_qzone, R.id.llyt_weixin_friend, R.id.llyt_weixin_circle, R.id.llyt_weibo}) {
            app.tap(detail, R.id.ibtn_more);
            tapInDialog(id);
        }
        java.util.List<String[]> shares = UMShareAPI.get(detail).getShares();
        assertEquals(5, shares.size() - before);
        // The last share is the Weibo one, tapped last, recorded with platform SINA and with the
        // post's share page URL in element 3.
        assertEquals("SINA", shares.get(shares.size() - 1)[0]);
        assertTrue(shares.get(shares.size() - 1)[3].endsWith("share.html?id=" + post.id));
        // the first three shares earn 5 points each; the reward shows once, for WeChat's (the third)
        assertEquals(Integer.valueOf(5), server.store.shares.get(me.id));
        // 15 points is three rewarded shares of 5 each.
        assertEquals(15, me.point);
        // Counts the SweetAlertDialogs among all dialogs shown during the test; exactly one means
        // the reward appeared once.
        int rewards = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            rewards += dialog instanceof SweetAlertDialog ? 1 : 0;
        }
        assertEquals(1, rewards);
    }

    @Test
    public void theLeaderPinsAMembersPostOnTheGroupPageAndUnpinsIt() {
        Store.User me = server.store.addUser("13800138000", "secret123");
        Store.Group group = server.store.addGroup("Runners", me);
        Store.Post post = annasPost();
        // Anna joins the signed-in user's group, and her post is placed in that group.
        group.members.add(post.authorId);
        post.groupId = group.id;
        Activity main = app.signIn(server, "13800138000", "secret123");
        Activity page = GroupJobsTest.openGroup(app, main, group.title);
        // the feed learns the leader's role on its next load: pull it once, as a person would
        ((PullToRefreshListView) page.findViewById(R.id.rlv_contents)).setRefreshing(true);
        app.settle(1000);
        // The first round pins the post and the second unpins it; the list and the row are looked
        // up afresh on each round.
        for (boolean pinned : new boolean[]{true, false}) {
            ListView list = ((PullToRefreshListView) page.findViewById(R.id.rlv_contents)).getRefreshableView();
            app.tap(app.row(list, list.getHeaderViewsCount()).findViewById(R.id.ibtn_more));
            tapInDialog(R.id.btn_toTop);
            app.settle(800);
            assertEquals(pinned, post.top);
        }
    }

    /** The recorder stand-in's screen, started for a result, handing its video back to the screen that asked. */
    private void record(Activity from) {
        Activity recorder = app.next(from);
        app.backWithResult(recorder, from);
    }

    @Test
    public void aPictureAndAVideoArePublishedFromATagPage() {
        annasPost();
        Activity tagPage = firstTagPage();
        // Picture comes first and video second, so newestPosts lists the video at index 0 and the
        // picture at index 1.
        for (int choice : new int[]{R.id.dialog_post_picture, R.id.dialog_post_video}) {
            app.tap(tagPage, R.id.tag_ic_post);
            tapInDialog(choice);
            // Only the video choice passes through the recorder before the writing screen.
            if (choice == R.id.dialog_post_video) {
                record(tagPage);
            }
            Activity write = app.next(tagPage);
            app.type(write, R.id.et_text, choice == R.id.dialog_post_video ? "my squats" : "my salad");
            app.tap(write, R.id.btn_right);
            Activity tags = app.next(write);
            app.tap(tags, R.id.btn_right);
            app.settle(1000);
            assertEquals(tags.getString(R.string.post_success), app.toast());
            assertSame(tagPage, app.next(tags));
        }
        Store.Post video = server.store.newestPosts().get(0);
        Store.Post picture = server.store.newestPosts().get(1);
        assertEquals("my squats", video.text);
        // The uploaded bytes are stored under each post's file path and must not be empty.
        assertTrue(server.store.files.get(video.video).length > 0);
        assertEquals("my salad", picture.text);
        assertTrue(server.store.files.get(picture.image).length > 0);
        assertEquals(Collections.singletonList(server.store.tagNamed("salad").id), picture.tagIds);
    }

    @Test
    public void aTaskIsCheckedInWithTextPictureAndVideo() {
        Activity main = app.signIn(server, "13800138000", "secret123");
        Store.Task task = server.store.addTask("0", "sport", "squats");
        for (int choice : new int[]{R.id.post_text, R.id.post_picture, R.id.post_video}) {
            // Each round starts the task's post chooser afresh with the same name, type and task
            // id.
            com.melverio.android.rourou.ui.view.task.TaskPostActivity.actionStart(main, "squats", "sport", "", task.id);
            Activity chooser = app.next(main);
            app.tap(chooser, choice);
            if (choice == R.id.post_video) {
                record(chooser);
            }
            Activity write = app.next(chooser);
            // The text post is written in et_input; the picture and video posts use et_text.
            int input = choice == R.id.post_text ? R.id.et_input : R.id.et_text;
            if (choice == R.id.post_text) {
                app.tap(write, R.id.btn_right);
                assertEquals(write.getString(R.string.please_input_text_content), app.toast());
            }
            app.type(write, input, "done: " + choice);
            app.tap(write, R.id.btn_right);
            app.settle(1000);
        }
        java.util.List<Store.Post> posts = server.store.newestPosts();
        assertEquals(3, posts.size());
        for (Store.Post post : posts) {
            assertEquals(task.id, post.taskId);
            // Every check-in is tagged with the task's name and type, in that order.
            assertEquals(java.util.Arrays.asList("squats", "sport"), names(post));
        }
        // Newest first: the video, then the picture, then the text post, which has no image.
        assertTrue(!posts.get(0).video.isEmpty() && !posts.get(1).image.isEmpty() && posts.get(2).image.isEmpty());
    }

    /**
     * Maps each tag id to its name in the post's order, so the list comparison also checks the
     * order of the tags.
     */
    private java.util.List<String> names(Store.Post post) {
        java.util.List<String> names = new java.util.ArrayList<>();
        for (String id : post.tagIds) {
            names.add(server.store.tag(id).name);
        }
        return names;
    }
}
