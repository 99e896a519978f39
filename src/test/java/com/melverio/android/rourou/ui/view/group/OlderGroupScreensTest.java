/*
 * Drives the older group screens against a stub server seeded with one leaderless group that has a
 * slogan. The info test joins, checks that the apply link starts the application screen, then
 * quits. The application test feeds its web page's result bridge an unreadable answer and then an
 * accepting one. The create tests answer the forms' picture requests by writing a generated JPEG
 * and handing results back with receiveResult, then check the stored application or the icon
 * shown.
 */
package com.melverio.android.rourou.ui.view.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.melverio.android.rourou.AppDriver;
import com.melverio.android.rourou.R;
import com.melverio.android.rourou.RootApp;
import com.melverio.android.rourou.ui.widget.CommonDialog;
import com.melverio.android.rourou.util.FileUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import stubserver.Store;
import stubserver.StubServer;

/** The older group screens: the group info page, the leader application page and the two create-group forms. */
@RunWith(RobolectricTestRunner.class)
public class OlderGroupScreensTest {

    private StubServer server;
    private final AppDriver app = new AppDriver();
    private Store.Group walkers;

    @Before
    public void startServer() throws Exception {
        server = new StubServer().start();
        walkers = server.store.addGroup("Walkers", null);
        walkers.slogan = "ten thousand steps";
    }

    @After
    public void stopServer() {
        app.close();
        server.stop();
    }

    /**
     * Finds the CommonDialog fragment by tag, taps its option row at the given index and waits for
     * the server's answer.
     */
    private void pickOption(Activity activity, String tag, int option) {
        CommonDialog dialog = (CommonDialog) activity.getFragmentManager().findFragmentByTag(tag);
        app.tap(((ViewGroup) dialog.getDialog().findViewById(R.id.llyt_dialog_options)).getChildAt(option));
        app.settle(1500);
    }

    /** A picture file standing for what the camera or the album gives. */
    private static void picture(File file) throws IOException {
        // Parent folders are made first so the output stream can open the file.
        file.getParentFile().mkdirs();
        // A 300 by 200 green bitmap saved as JPEG at quality 90 gives the screens real image bytes
        // to decode and upload.
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GREEN);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    private Activity openInfo(Activity from) {
        GroupInfoActivity.actionStart(from, walkers.id);
        Activity info = app.next(from);
        app.settle(1500);
        return info;
    }

    @Test
    public void theGroupInfoPageJoinsAndQuitsAGroup() {
        Activity main = app.signIn(server, "13800138000", "secret123");
        Store.User me = server.store.userByPhone("13800138000");
        Activity info = openInfo(main);
        assertTrue(app.texts(info).containsAll(java.util.Arrays.asList("Walkers", "ten thousand steps")));
        // only a member may ask to lead
        app.tap(info, R.id.colonel_tv);
        // A non-member's tap shows the members-only toast instead of opening the application
        // screen.
        assertEquals(info.getString(R.string.group_info_members_only), app.toast());

        app.tap(info, R.id.join_btn);
        // Option 0 joins at once: the store holds the membership right after.
        pickOption(info, GroupInfoActivity.TAG, 0);
        assertTrue(walkers.members.contains(me.id));
        assertEquals(info.getString(R.string.group_is_grant, "Walkers"), app.toast());

        // Reopened so the page reads the new membership.
        info = openInfo(main);
        app.tap(info, R.id.colonel_tv); // a member of a group with no leader: the application page
        // Only the started intent is checked; the application screen itself is not launched.
        Intent apply = shadowOf(info).getNextStartedActivity();
        assertEquals(ApplyForColonelActivity.class.getName(), apply.getComponent().getClassName());
        app.tap(info, R.id.join_btn);
        pickOption(info, GroupInfoActivity.TAG, 0);
        // The same button now quits, with option 0 confirming.
        assertFalse(walkers.members.contains(me.id));
    }

    @Test
    public void theLeaderApplicationPageClosesWhenItsPageAcceptsAndTellsAnUnreadableAnswer() {
        // The screen reads its page address and title from these two extras.
        Intent intent = new Intent(RootApp.getContext(), ApplyForColonelActivity.class)
                .putExtra("com.melverio.android.rourou.extra.URL", "http://203.0.113.10/leader.html")
                .putExtra("com.melverio.android.rourou.extra.TITLE", "Apply to lead");
        Activity page = app.launch(ApplyForColonelActivity.class, intent);
        WebView web = (WebView) page.findViewById(R.id.wv_content);
        assertEquals("http://203.0.113.10/leader.html", shadowOf(web).getLastLoadedUrl());
        // The object registered under "sendResult" is what the page's script calls; calling
        // handler here plays the page's answer.
        unnamed.SendResultHandler bridge = (unnamed.SendResultHandler) shadowOf(web).getJavascriptInterface("sendResult");
        // Text that is not JSON shows the bad-answer toast.
        bridge.handler("not json {");
        app.settle(300);
        assertEquals(page.getString(R.string.group_apply_colonel_bad_answer), app.toast());
        // Code 0 is taken as accepted: the screen finishes with RESULT_OK.
        bridge.handler("{\"code\":0,\"message\":\"ok\"}");
        app.settle(300);
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
    }

    @Test
    public void theNewCreateFormSendsAGroupWithAnAlbumIcon() throws IOException {
        Activity main = app.signIn(server, "13800138000", "secret123");
        GroupCreateNewActivity.actionStart(main, "small", "Running");
        Activity form = app.next(main);
        // Sending with no cover chosen is refused.
        app.tap(form, R.id.btn_right);
        assertEquals(form.getString(R.string.group_create_no_cover), app.toast());

        app.tap(form, R.id.iv_group_create_icon);
        // Item 1 of the icon dialog is the album, which starts an ACTION_PICK for a result.
        app.tapItem(ShadowAlertDialog.getLatestAlertDialog().getListView(), 1);
        Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File album = new File(RootApp.getContext().getCacheDir(), "album.jpg");
        picture(album);
        // The album answer carries the file's Uri; the form then opens its crop screen on it.
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(album)));
        Activity crop = app.next(form);
        app.tap(crop, R.id.btn_right);
        app.settle(1000);
        // The crop screen hands its result back to the form before the fields are filled.
        app.backWithResult(crop, form);
        app.type(form, R.id.et_group_create_name, "Evening Walkers");
        app.type(form, R.id.et_group_create_slogan, "walk after dinner");
        app.type(form, R.id.et_group_rule, "be kind to each other");
        app.type(form, R.id.et_group_create_qq, "12345678");
        app.tap(form, R.id.btn_right);
        app.settle(1500);
        assertEquals(form.getString(R.string.group_create_success), app.toast());
        // A created group is kept as an application, not a group, and keeps the type passed to
        // actionStart.
        Store.Group asked = server.store.groupApplications.get(0);
        assertEquals("Evening Walkers", asked.title);
        assertEquals("small", asked.type);
        assertTrue(server.store.files.get(asked.icon).length > 0);
    }

    @Test
    public void theFirstCreateFormTakesAPhotoAndShowsItCropped() throws IOException {
        Activity main = app.signIn(server, "13800138000", "secret123");
        GroupCreateActivity.actionStart(main);
        Activity form = app.next(main);
        // a crop app on the device
        ResolveInfo cropper = new ResolveInfo();
        cropper.activityInfo = new ActivityInfo();
        cropper.activityInfo.packageName = "crop.app";
        cropper.activityInfo.name = "Crop";
        shadowOf(form.getPackageManager()).addResolveInfoForIntent(new Intent("com.android.camera.action.CROP")
                .setDataAndType(FileUtils.getImageUri(), "image/*"), cropper);

        app.tap(form, R.id.iv_group_icon);
        // Item 0 takes a photo; the camera intent must write to FileUtils.getImageUri().
        app.tapItem(ShadowAlertDialog.getLatestAlertDialog().getListView(), 0);
        Intent camera = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(FileUtils.getImageUri(), camera.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT));
        // The camera result carries no data; the form reads the photo from the Uri it set.
        shadowOf(form).receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop output is written where the form reads it before the crop result is delivered.
        picture(new File(FileUtils.getCropImageUri().getPath()));
        shadowOf(form).receiveResult(crop, Activity.RESULT_OK, null);
        assertNotNull(((BitmapDrawable) ((ImageView) form.findViewById(R.id.iv_group_icon)).getDrawable()).getBitmap());
    }
}
