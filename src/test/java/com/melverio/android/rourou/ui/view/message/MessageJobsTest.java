/*
 * Exercises the message screens of a signed-in user against a fresh StubServer per test: group
 * applications handled from a push notification and from NotificationFragmentNew, the single chat,
 * new followers, the service tab's radio list and push registration. Tests seed server.store
 * directly, drive the UI through AppDriver, and then check the store and the shown texts or
 * toasts. Push tests broadcast through push and read posted notifications through shown(). Opening
 * a notification is followed by launching the activity Robolectric recorded as started. Changing a
 * user's token in the store is how tests make the app's session stale.
 */
package com.melverio.android.rourou.ui.view.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melverio.android.rourou.AppDriver;
import com.melverio.android.rourou.R;
import com.melverio.android.rourou.ui.view.chat.controller.SingleChatActivity;
import com.melverio.android.rourou.ui.view.login.LoginActivity;
import com.melverio.android.rourou.ui.view.service.ServiceFragment;
import com.melverio.android.rourou.ui.view.user.RelationsTest;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stubserver.Store;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MessageJobsTest {

    private StubServer server;
    /**
     * Shortcut to server.store, taken after the server starts in each setup.
     */
    private Store store;
    private final AppDriver app = new AppDriver();

    @Before
    public void startServer() throws Exception {
        server = new StubServer().start();
        store = server.store;
    }

    @After
    public void stopServer() {
        app.close();
        server.stop();
    }

    /**
     * Adds a second user with nickname Ann, used as applicant, follower or chat partner.
     */
    private Store.User ann() {
        Store.User ann = store.addUser("13900000002", "x");
        ann.nickname = "Ann";
        return ann;
    }

    /** Taps the row of a list that shows the text. */
    private void tapRow(ListView list, String text) {
        // Walks adapter positions, so header rows count in i and the same index goes to tapItem;
        // each row is built fresh by getView with a null convertView.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            java.util.ArrayList<View> found = new java.util.ArrayList<>();
            row.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) {
                app.tapItem(list, i);
                app.settle(500);
                return;
            }
        }
        // Reaching here means no row showed the text, which fails the test.
        throw new AssertionError("no row " + text);
    }

    private static ListView list(Activity activity, int id) {
        // The screens wrap their ListView in a PullToRefreshListView; the inner view is the one
        // that adapters and positions refer to.
        return ((PullToRefreshListView) activity.findViewById(id)).getRefreshableView();
    }

    @Test
    public void theLeaderAgreesToAnApplicationAndTheApplicantJoins() throws Exception {
        Store.User me = store.addUser("13800138000", "secret123");
        Store.Group runners = store.addGroup("Runners", me);
        Store.User ann = ann();
        store.applyToJoin(runners, ann);
        Store.User bob = store.addUser("13900000003", "x");
        bob.nickname = "Bob";
        // Two pending applications, so one can be agreed to with a valid session and the other
        // after the token changes.
        store.applyToJoin(runners, bob);
        app.signIn(server, "13800138000", "secret123");
        // the leader taps the push notification of the application
        push("{\"action\":\"007\",\"title\":\"Runners\",\"content\":\"Ann asks to join\",\"data\":{\"type\":1}}");
        // Sending the notification's intent only records a start in Robolectric, so the recorded
        // intent is launched by hand.
        shown().get(0).contentIntent.send();
        Activity messages = app.launch(GroupMessageActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        app.settle(1000);
        assertTrue(app.texts(messages).contains("Ann asks to join Runners"));

        app.tap(RelationsTest.row(messages.getWindow().getDecorView(), R.id.rlv_group_message, "Ann asks to join Runners").findViewById(R.id.tv_join_group_agree));
        app.settle(1000);
        // Agreeing must add Ann to the group in the store and mark her row as agreed.
        assertTrue(runners.members.contains(ann.id));
        assertTrue(app.texts(messages).contains(messages.getString(R.string.agree_yet)));

        // signed in elsewhere meanwhile, the leader agrees to Bob: the login screen, with the reason
        store.issueToken(me);
        app.tap(RelationsTest.row(messages.getWindow().getDecorView(), R.id.rlv_group_message, "Bob asks to join Runners").findViewById(R.id.tv_join_group_agree));
        assertTrue(app.next(messages) instanceof LoginActivity);
        assertEquals(messages.getString(R.string.account_on_other_device), app.toast());
    }

    /** Signs in and shows the group messages fragment, which lists Ann's application to Runners. */
    private FragmentActivity groupMessages() {
        app.signIn(server, "13800138000", "secret123");
        // A bare FragmentActivity hosts the fragment alone; commitNow attaches it at once so its
        // view exists before the settle loads the list. Callers must seed the leader and Ann's
        // application first, since the assertion below expects her row.
        FragmentActivity host = app.launch(FragmentActivity.class, null);
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new NotificationFragmentNew()).commitNow();
        app.settle(1000);
        assertTrue(app.texts(host).contains("Ann asks to join Runners"));
        return host;
    }

    @Test
    public void theGroupMessagesFragmentTakesTheLeadersRefusal() {
        Store.User me = store.addUser("13800138000", "secret123");
        Store.Group runners = store.addGroup("Runners", me);
        Store.User ann = ann();
        store.applyToJoin(runners, ann);
        FragmentActivity host = groupMessages();

        // Taps the first refuse button, which is Ann's, as she is the only applicant.
        app.tap(host, R.id.tv_join_group_refuse);
        app.settle(1000);
        assertFalse(runners.members.contains(ann.id));
        assertTrue(app.texts(host).contains(host.getString(R.string.refuse_yet)));
    }

    @Test
    public void theGroupMessagesFragmentSendsAnExpiredLeaderToLogin() {
        Store.User me = store.addUser("13800138000", "secret123");
        Store.Group runners = store.addGroup("Runners", me);
        store.applyToJoin(runners, ann());
        FragmentActivity host = groupMessages();

        // signed in elsewhere meanwhile, the leader refuses Ann: the login screen, with the reason
        store.issueToken(me);
        app.tap(host, R.id.tv_join_group_refuse);
        app.settle(1000);
        assertTrue(app.next(host) instanceof LoginActivity);
        // Unlike GroupMessageActivity, the fragment answers the same stale token with the bind_tip
        // toast.
        assertEquals(host.getString(R.string.bind_tip), app.toast());
    }

    @Test
    public void aMessageSentInTheWukongChatShowsInIt() {
        Store.User ann = ann();
        Activity main = app.signIn(server, "13800138000", "secret123");
        SingleChatActivity.actionStart(main, ann.id);
        Activity chat = app.next(main);
        // Whitespace-only input must leave the send button disabled.
        app.type(chat, R.id.et_new_message, "  ");
        assertFalse(chat.findViewById(R.id.btn_send_message).isEnabled());

        app.type(chat, R.id.et_new_message, "Hello Ann");
        app.tap(chat, R.id.btn_send_message);
        assertTrue(app.texts(chat).contains("Hello Ann"));
        assertEquals("", ((TextView) chat.findViewById(R.id.et_new_message)).getText().toString());
    }

    @Test
    public void aNewFollowerIsFollowedBack() {
        Store.User ann = ann();
        Activity main = app.signIn(server, "13800138000", "secret123");
        Store.User me = store.userByPhone("13800138000");
        // Ann follows me, which makes her a new follower.
        store.followingsOf(ann.id).add(me.id);
        NewFriendActivity.actionStart(main);
        Activity friends = app.next(main);
        app.settle(1000);
        assertTrue(app.texts(friends).contains("Ann"));

        app.tap(friends, R.id.item_new_friend_relation);
        app.settle(1000);
        // The relation button follows Ann back, adding her to my followings.
        assertTrue(store.followingsOf(me.id).contains(ann.id));
        assertEquals(friends.getString(R.string.follow_success), app.toast());
    }

    @Test
    public void aNewFollowerFollowedBackStaysFollowedWhenHerRowScrollsOutAndBack() {
        Activity main = app.signIn(server, "13800138000", "secret123");
        Store.User me = store.userByPhone("13800138000");
        // Fifteen followers with phones 13900000011 through 13900000025, enough rows to scroll the
        // first one off the screen.
        for (int i = 1; i <= 15; i++) {
            Store.User fan = store.addUser("139000000" + (10 + i), "x");
            fan.nickname = "Fan " + i;
            store.followingsOf(fan.id).add(me.id);
        }
        NewFriendActivity.actionStart(main);
        Activity friends = app.next(main);
        app.settle(1000);
        ListView list = list(friends, R.id.ptrlv_new_friends);
        // The first data row sits just after the headers; tapping its button follows that fan
        // back.
        app.tap(app.row(list, list.getHeaderViewsCount()).findViewById(R.id.item_new_friend_relation));
        app.settle(500);
        assertEquals(friends.getString(R.string.follow_success), app.toast());

        app.scrollToEnd(list);
        // Proves the first data row scrolled off screen before it is tapped again.
        assertTrue(list.getFirstVisiblePosition() > list.getHeaderViewsCount());
        app.tap(app.row(list, list.getHeaderViewsCount()).findViewById(R.id.item_new_friend_relation));
        app.settle(500);
        // The second tap must unfollow, which happens only if the row still shows the fan as
        // followed; afterwards none of my followings remain.
        assertEquals(friends.getString(R.string.cancel_follow), app.toast());
        assertTrue(store.followingsOf(me.id).isEmpty());
    }

    @Test
    public void theClassroomServiceOpensTheRadioAndItsArticles() {
        // An inside-linked service of type classroom; the test expects its row to open
        // RouRouRadioActivity.
        Store.Service classroom = new Store.Service();
        classroom.id = store.newId();
        classroom.title = "Classroom";
        classroom.linkType = "inside";
        classroom.typeName = "classroom";
        store.services.add(classroom);
        Store.Notice broadcast = new Store.Notice();
        broadcast.id = store.newId();
        broadcast.action = "005";
        broadcast.title = "Eat slowly";
        broadcast.content = "Why twenty minutes matter";
        // The broadcast carries its target URL in its data; tapping its radio row must pass this
        // URL on as the URL extra.
        broadcast.data.put("url", "http://example.org/slowly");
        store.notices.add(broadcast);
        Store.Notice personal = new Store.Notice(); // a notice for me alone: my messages, not the radio
        personal.id = store.newId();
        // Adding the signing-in user here gives the notice a recipient id; the sign-in below uses
        // that same user.
        personal.toUserId = store.addUser("13800138000", "secret123").id;
        personal.content = "Ann followed you";
        store.notices.add(personal);
        Activity main = app.signIn(server, "13800138000", "secret123");
        app.tap(main, R.id.rlyt_tab_service);
        app.settle(1000);
        View tab = null;
        // Finds the ServiceFragment among the main screen's fragments to reach its list.
        for (Fragment fragment : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ServiceFragment) {
                tab = fragment.getView();
            }
        }
        tapRow(((PullToRefreshListView) tab.findViewById(R.id.ptrlv_refresh)).getRefreshableView(), "Classroom");
        Activity radio = app.next(main);
        assertTrue(radio instanceof RouRouRadioActivity);
        app.settle(1000);
        assertTrue(app.texts(radio).contains("Eat slowly"));
        ListView rows = list(radio, R.id.ptrlv_rourou_radio);
        // Header and footer views are subtracted, so exactly one data row means the personal
        // notice was left out of the radio.
        assertEquals(1, rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount());

        tapRow(list(radio, R.id.ptrlv_rourou_radio), "Eat slowly");
        Intent article = shadowOf(radio).getNextStartedActivity();
        assertEquals("http://example.org/slowly", article.getStringExtra("com.melverio.android.rourou.extra.URL"));
    }

    /**
     * Broadcasts the push library's push-message action with the JSON in the content extra, then
     * settles so any notification gets posted.
     */
    private void push(String content) {
        Intent intent = new Intent(XGPushBaseReceiver.ACTION_PUSH_MESSAGE).putExtra("content", content);
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        app.settle(300);
    }

    /**
     * Every notification posted so far, as recorded by Robolectric's NotificationManager shadow.
     */
    private List<Notification> shown() {
        Context context = RuntimeEnvironment.getApplication();
        return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void pushIsRegisteredAtStartShowsKnownActionsAndStopsOnForcedReLogin() throws Exception {
        Activity main = app.signIn(server, "13800138000", "secret123");
        Store.User me = store.userByPhone("13800138000");
        // Sign-in must both register for push and send the device token to the server.
        assertTrue(me.deviceToken != null && XGPushManager.isRegistered(main));

        push("{\"action\":\"007\",\"title\":\"Runners\",\"content\":\"Ann asks to join\",\"data\":{\"type\":1}}");
        push("{\"action\":\"007\",\"title\":\"Runners\",\"content\":\"level\",\"data\":{\"type\":10}}");
        push("{\"action\":\"007\",\"title\":\"Runners\",\"content\":\"answer\",\"data\":{\"type\":5}}");
        push("{\"action\":\"099\",\"title\":\"?\",\"content\":\"?\",\"data\":{}}");
        push("{\"action\":\"001\",\"title\":\"Ann\",\"content\":\"followed you\"}");
        // Of the five pushes, only one is expected to produce a notification.
        assertEquals(1, shown().size());

        // the notification opens the group messages; the account was signed in elsewhere meanwhile
        me.token = "elsewhere";
        shown().get(0).contentIntent.send();
        app.settle(300);
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity messages = app.launch(GroupMessageActivity.class, opened);
        app.settle(1000);
        assertEquals(messages.getString(R.string.account_on_other_device), app.toast());
        assertTrue(app.next(messages) instanceof LoginActivity);
        // The stale session must also unregister push, so the later push posts nothing and the
        // count stays at 1.
        assertFalse(XGPushManager.isRegistered(main));
        push("{\"action\":\"007\",\"title\":\"Runners\",\"content\":\"again\",\"data\":{\"type\":1}}");
        assertEquals(1, shown().size());
    }

    @Test
    public void theMessagesScreenShowsMyNoticesThenMyLetters() {
        Store.Notice notice = new Store.Notice();
        notice.id = store.newId();
        notice.action = "006";
        notice.content = "Welcome aboard";
        store.notices.add(notice);
        Activity main = app.signIn(server, "13800138000", "secret123");
        com.melverio.android.rourou.ui.view.user.InformationActivity.actionStart(main);
        Activity information = app.next(main);
        app.settle(1000);
        // A notice with no recipient shows in the information screen's notice list.
        assertTrue(app.texts(information).contains("Welcome aboard"));

        // Switching to the letters part hides the notices and shows the coach button.
        app.tap(information, R.id.rlyt_im);
        assertTrue(information.findViewById(R.id.btn_rou_professor).isShown());
        assertFalse(app.texts(information).contains("Welcome aboard"));
    }
}
