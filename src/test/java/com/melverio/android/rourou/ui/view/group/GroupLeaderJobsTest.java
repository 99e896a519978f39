/*
 * Drives the group page end to end against a stub server. Setup seeds a store with the signed-in
 * user as a member of a group led by another user, and one post in that group. Each test goes
 * through myGroup, which signs in, opens the group page and pulls its feed once so the feed knows
 * whether this user leads. Tests then post, pin or edit, checking both the screen and the store
 * objects kept in the fields, which are where the results are read back.
 */
package com.melverio.android.rourou.ui.view.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import com.melverio.android.rourou.AppDriver;
import com.melverio.android.rourou.R;
import com.melverio.android.rourou.ui.widget.CommonDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;
import stubserver.StubServer;

/** A member posts into their group; the leader pins, edits the group and resigns. */
@RunWith(RobolectricTestRunner.class)
public class GroupLeaderJobsTest {

    private StubServer server;
    private final AppDriver app = new AppDriver();
    private Store store;
    /**
     * The group under test; its leader is the other user unless a test sets leaderId before
     * calling myGroup.
     */
    private Store.Group runners;
    private Store.User me;
    /**
     * The only post in the group at start, so it is the first feed row that pinOffered opens and
     * the one whose top flag the leader test reads.
     */
    private Store.Post post;

    @Before
    public void startServer() throws Exception {
        // A fresh server and store are made for each test, so no state carries between tests.
        server = new StubServer().start();
        store = server.store;
        me = store.addUser("13800138000", "secret123");
        Store.User lee = store.addUser("13900000001", "x");
        lee.nickname = "Lee";
        runners = store.addGroup("Runners", lee);
        // Membership lets the signed-in user post into this group in the posting tests.
        runners.members.add(me.id);
        post = new Store.Post();
        post.id = store.newId();
        post.authorId = lee.id;
        post.text = "hill repeats";
        post.groupId = runners.id;
        store.posts.add(post);
    }

    @After
    public void stopServer() {
        app.close();
        server.stop();
    }

    /**
     * Signs in with the credentials seeded in setup, opens the group by its current title through
     * GroupJobsTest's helper, and returns the group page after one refresh. A test that makes the
     * user leader must set leaderId before calling this.
     */
    private Activity myGroup() {
        Activity main = app.signIn(server, "13800138000", "secret123");
        app.settle(1000);
        Activity page = GroupJobsTest.openGroup(app, main, runners.title);
        // the feed learns the leader's role on its next load (the group info may answer after the
        // first one): pull it once, as a person would
        ((PullToRefreshListView) page.findViewById(R.id.rlv_contents)).setRefreshing(true);
        app.settle(1000);
        return page;
    }

    /**
     * Taps a view in the most recently shown dialog, so it must follow the tap that opened that
     * dialog.
     */
    private void tapInDialog(int id) {
        app.tap(ShadowDialog.getLatestDialog().findViewById(id));
        app.settle(800);
    }

    @Test
    public void aMemberPostsTextAndAnAlbumPictureIntoTheirGroup() {
        Activity page = myGroup();
        assertEquals(View.VISIBLE, page.findViewById(R.id.group_ic_post).getVisibility());
        // a member's menu on a post offers no pinning: the leader's only
        assertFalse(pinOffered(page));
        // pinOffered leaves the post's menu open; it is closed so that the post button's dialog
        // becomes the latest one.
        ShadowDialog.getLatestDialog().dismiss();
        app.tap(page, R.id.group_ic_post);
        tapInDialog(R.id.dialog_post_text);
        Activity write = app.next(page);
        app.type(write, R.id.et_input, "first run with the group");
        app.tap(write, R.id.btn_right);
        Activity tags = app.next(write);
        // Publishing with no tag is refused with a toast and the tags screen stays up for the next
        // try.
        app.tap(tags, R.id.btn_right);
        assertEquals(tags.getString(R.string.pls_input_tag), app.toast());
        assertSame(page, tag(tags, "running")); // the post leads back to the group page, which lists it
        assertEquals(tags.getString(R.string.post_success), app.toast());
        app.settle(1000);
        assertTrue(app.texts(page).contains("first run with the group"));
        // newestPosts lists the newest first, so index 0 is the post just made.
        assertEquals(runners.id, store.newestPosts().get(0).groupId);

        app.tap(page, R.id.group_ic_post);
        tapInDialog(R.id.dialog_post_picture);
        Activity picture = app.next(page);
        app.tap(picture, R.id.btn_right);
        // two tags pasted at once, each ended by a comma
        assertSame(page, tag(app.next(picture), "hills,runs,"));
        Store.Post mine = store.newestPosts().get(0);
        assertEquals(runners.id, mine.groupId);
        assertFalse(mine.image.isEmpty());
        // The tag ids follow the pasted order: hills before runs.
        assertEquals(java.util.Arrays.asList(store.tagNamed("hills").id, store.tagNamed("runs").id), mine.tagIds);
    }

    @Test
    public void aMemberPostsACameraPictureAndAVideoIntoTheirGroup() {
        // Reports a camera on the device before the page opens, as the camera and video choices
        // are exercised here.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        Activity page = myGroup();
        // Photo first, then video, so the video ends up newest.
        for (int choice : new int[]{R.id.dialog_post_camera, R.id.dialog_post_video}) {
            app.tap(page, R.id.group_ic_post);
            tapInDialog(choice);
            if (choice == R.id.dialog_post_video) {
                // the recorder stand-in's screen hands its video back to the group page
                Activity recorder = app.next(page);
                app.backWithResult(recorder, page);
            }
            Activity write = app.next(page);
            // This screen's text field is et_text, not the et_input of the text-post screen.
            app.type(write, R.id.et_text, choice == R.id.dialog_post_video ? "my run on video" : "my run in a photo");
            app.tap(write, R.id.btn_right);
            assertSame(page, tag(app.next(write), "running"));
        }
        // The video was posted last, so it is at index 0 and the photo at index 1.
        Store.Post video = store.newestPosts().get(0);
        Store.Post photo = store.newestPosts().get(1);
        assertEquals("my run on video", video.text);
        assertEquals(runners.id, video.groupId);
        // files maps a stored media id to its uploaded bytes; a non-empty entry shows the upload
        // arrived.
        assertTrue(store.files.get(video.video).length > 0);
        assertEquals("my run in a photo", photo.text);
        assertEquals(runners.id, photo.groupId);
        assertTrue(store.files.get(photo.image).length > 0);
    }

    /** Types a tag on the tags screen and publishes. */
    private Activity tag(Activity tags, String name) {
        ViewGroup selected = (ViewGroup) tags.findViewById(R.id.tflyt_selected_tags);
        // Types into the last child of the selected-tags layout, so the new text goes after any
        // tags already chosen.
        app.type(selected.getChildAt(selected.getChildCount() - 1), name);
        app.tap(tags, R.id.btn_right);
        app.settle(1000);
        // Returns the screen opened after publishing, so callers can check it is the group page.
        return app.next(tags);
    }

    /** Opens the more menu of the group feed's first post; whether it offers to pin (or unpin) it. */
    private boolean pinOffered(Activity page) {
        ListView feed = ((PullToRefreshListView) page.findViewById(R.id.rlv_contents)).getRefreshableView();
        // The first post row sits right after the list's header views, so its position equals the
        // header count.
        app.tap(app.row(feed, feed.getHeaderViewsCount()).findViewById(R.id.ibtn_more));
        app.settle(300);
        View pin = ShadowDialog.getLatestDialog().findViewById(R.id.btn_toTop);
        // The pin button counts only if it is visible itself and shown through all its parents.
        return pin.getVisibility() == View.VISIBLE && pin.isShown();
    }

    @Test
    public void theLeaderPinsAPostEditsTheGroupAndResigns() {
        // Set before signing in, so the refreshed feed already offers pinning.
        runners.leaderId = me.id;
        Activity page = myGroup();
        assertTrue(pinOffered(page));
        app.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_toTop));
        app.settle(1000);
        assertTrue(post.top);
        // Reopens the menu: the same button now unpins, and the returned flag is not needed.
        pinOffered(page);
        app.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_toTop));
        app.settle(1000);
        assertFalse(post.top);

        // The page's right button leads the leader to the group edit screen.
        app.tap(page, R.id.btn_right);
        Activity edit = app.next(page);
        app.tap(edit, R.id.rlyt_group_name);
        Activity name = app.next(edit);
        app.type(name, R.id.et_group_info_edit, "R");
        app.tap(name, R.id.btn_right);
        // A one-letter name is refused with the illegal-name hint and the editor stays open for a
        // second try.
        assertEquals(name.getString(R.string.group_name_illegal_hint, 2), app.toast());
        app.type(name, R.id.et_group_info_edit, "Hill Runners");
        app.tap(name, R.id.btn_right);
        app.settle(800);
        assertEquals("Hill Runners", runners.title);
        // The editor hands its result back to the edit screen, which then shows the new title.
        app.backWithResult(name, edit);
        assertTrue(app.texts(edit).contains("Hill Runners"));

        app.tap(edit, R.id.rlyt_group_icon);
        app.settle(1500);
        // Only the upload's effect is checked: the group's icon id has bytes in the store.
        assertTrue(store.files.containsKey(runners.icon));

        app.tap(edit, R.id.btn_colonel_retire);
        // The resign confirmation is a CommonDialog fragment found by the edit screen's tag; its
        // option 0 confirms.
        CommonDialog dialog = (CommonDialog) edit.getFragmentManager().findFragmentByTag(GroupInfoEditActivity.TAG);
        app.tap(((ViewGroup) dialog.getDialog().findViewById(R.id.llyt_dialog_options)).getChildAt(0));
        app.settle(1000);
        assertEquals(null, runners.leaderId);
        assertTrue(edit.isFinishing());
    }
}
