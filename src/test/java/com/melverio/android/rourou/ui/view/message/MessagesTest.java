/*
 * Covers private letters, notices, badges and reports of a signed-in user, against a fresh
 * StubServer per test and the EMChatManager singleton. Most tests reach their screen through
 * fromMeTab. They then use longPress, pickOption and menu to work list rows, CommonDialog options
 * and the chat's ContextMenuActivity. A letter from someone else is made by logging the chat in as
 * the sender, building the message, logging back in as the current user and sending it. Teardown
 * empties the conversations of the logins 1 and 2 and logs the chat out.
 */
package com.melverio.android.rourou.ui.view.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melverio.android.rourou.AppDriver;
import com.melverio.android.rourou.R;
import com.melverio.android.rourou.ui.view.chat.ChatActivity;
import com.melverio.android.rourou.ui.view.chat.ContextMenuActivity;
import com.melverio.android.rourou.ui.view.service.ServiceTabTest;
import com.melverio.android.rourou.ui.view.user.RelationsTest;
import com.melverio.android.rourou.ui.widget.CommonDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Store;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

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
        // the chat stand-in lives on between tests: leave no letters behind
        for (String user : new String[]{"1", "2"}) {
            // Logs in as each of the two so their conversations become visible and can be deleted.
            EMChatManager.getInstance().login(user, user, null);
            for (String other : EMChatManager.getInstance().getAllConversations().keySet()) {
                EMChatManager.getInstance().deleteConversation(other, false, true);
            }
        }
        // Leaves the chat singleton signed out for the next test.
        EMChatManager.getInstance().logout();
    }

    /** Signs in and opens one of the rows of the me tab. */
    private Activity fromMeTab(int row) {
        // The row must be a view id on the me tab; the returned activity is whatever that row
        // started.
        Activity main = app.signIn(server, "13800138000", "secret123");
        app.tap(main, R.id.rlyt_tab_user);
        app.tap(main, row);
        return app.next(main);
    }

    private static ListView list(Activity activity, int id) {
        return ((PullToRefreshListView) activity.findViewById(id)).getRefreshableView();
    }

    private void longPress(ListView list, int position) {
        // Positions count headers, so callers pass getHeaderViewsCount() for the first data row.
        app.holdItem(list, position);
        app.settle(300);
    }

    private void pickOption(Activity activity, String tag, int option) {
        // The dialog is looked up by tag in the platform FragmentManager, so it must have been
        // shown under that tag; option is a child index in its options layout, 0 being the first.
        CommonDialog dialog = (CommonDialog) activity.getFragmentManager().findFragmentByTag(tag);
        app.tap(((ViewGroup) dialog.getDialog().findViewById(R.id.llyt_dialog_options)).getChildAt(option));
        app.settle(300);
    }

    @Test
    public void aLetterSentShowsInItsChatAndAtTheTopOfTheListUntilDeleted() {
        Activity letters = fromMeTab(R.id.rlyt_my_chat);
        // The coach button must open a ChatActivity whose texts include Coach.
        app.tap(letters, R.id.btn_rou_professor);
        Activity chat = app.next(letters);
        assertTrue(chat instanceof ChatActivity);
        app.settle(500);
        assertTrue(app.texts(chat).toString(), app.texts(chat).contains("Coach"));
        app.tap(chat, R.id.btn_chat_send);
        // Sending an empty input must toast instead of sending.
        assertEquals("A letter cannot be empty", app.toast());
        app.type(chat, R.id.et_chat_input, "hello coach");
        app.tap(chat, R.id.btn_chat_send);
        assertTrue(app.texts(chat).contains("hello coach"));
        // Back on the letters list, the latest letter shows as the conversation's preview.
        app.back(chat, letters);
        assertTrue(app.texts(letters).contains("hello coach"));

        // a long press deletes the conversation
        ListView rows = list(letters, R.id.rlv_private_letters);
        longPress(rows, rows.getHeaderViewsCount());
        // Option 0 of the letters dialog deletes; the conversation must vanish from both the list
        // and the chat singleton.
        pickOption(letters, PrivateLetterFragment.TAG, 0);
        assertFalse(app.texts(letters).contains("hello coach"));
        assertTrue(EMChatManager.getInstance().getAllConversations().isEmpty());
    }

    @Test
    public void aLetterArrivingInTheBackgroundIsNotifiedAndOpensTheLetters() throws Exception {
        Activity main = app.signIn(server, "13800138000", "secret123");
        Store.User ann = server.store.addUser("13800138001", "secret123");
        ann.nickname = "Ann";
        // the person presses Home
        android.app.Instrumentation instrumentation = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        // Pausing and stopping the main screen puts the app in the background, the state in which
        // the test expects an arriving letter to raise a notification.
        instrumentation.callActivityOnPause(main);
        instrumentation.callActivityOnStop(main);

        // Ann's device sends a letter (the chat stand-in serves every device: it is Ann's while she writes)
        EMChatManager chat = EMChatManager.getInstance();
        // Kept so the chat can log back in as me after building Ann's letter.
        String me = chat.getCurrentUser();
        chat.login(ann.id, ann.id, null);
        EMMessage letter = EMMessage.createTxtSendMessage("see you at the run", me);
        chat.login(me, me, null);
        // Sent while logged in as me, though the letter was built as Ann's; exactly one
        // notification must follow.
        chat.sendMessage(letter, null);

        Context context = org.robolectric.RuntimeEnvironment.getApplication();
        java.util.List<android.app.Notification> shown = shadowOf((android.app.NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, shown.size());
        shown.get(0).contentIntent.send();
        Intent opened = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The notification's intent is only recorded, so its target, PrivateLetterActivity, is
        // launched with it.
        Activity letters = app.launch(PrivateLetterActivity.class, opened);
        app.settle(800);
        assertTrue(app.texts(letters).toString(), app.texts(letters).contains("see you at the run"));
        assertTrue(app.texts(letters).contains("Ann"));
    }

    @Test
    public void theMessageMenuCopiesDeletesAndForwards() {
        Activity letters = fromMeTab(R.id.rlyt_my_chat);
        String me = EMChatManager.getInstance().getCurrentUser();
        // Starts a conversation with that id before the chat opens, so the forward dialog has a
        // target; the assertion below expects option 0 to be that conversation.
        EMChatManager.getInstance().sendMessage(EMMessage.createTxtSendMessage("earlier", "54c9a7368658d4b2038b47c4"), null);
        app.tap(letters, R.id.btn_rou_professor);
        ChatActivity chat = (ChatActivity) app.next(letters);
        app.type(chat, R.id.et_chat_input, "first letter");
        app.tap(chat, R.id.btn_chat_send);
        ListView messages = (ListView) chat.findViewById(R.id.lv_chat_messages);

        // Each menu call works on the last message, which here is first letter.
        menu(chat, messages, "Copy");
        ClipboardManager clipboard = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("first letter", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        menu(chat, messages, "Forward");
        pickOption(chat, ChatActivity.TAG, 0);
        // Forwarding must put the text into the other conversation as its last message.
        assertEquals("first letter", ((com.easemob.chat.TextMessageBody) EMChatManager.getInstance()
                .getConversation("54c9a7368658d4b2038b47c4").getLastMessage().getBody()).getMessage());
        menu(chat, messages, "Delete");
        assertFalse(app.texts(chat).contains("first letter"));
        // The menu actions must leave the chat singleton signed in as the same user.
        assertEquals(me, EMChatManager.getInstance().getCurrentUser());
    }

    @Test
    public void aNoticeOpensWhatItPointsAtAndStaysRead() {
        Store.Notice notice = new Store.Notice();
        notice.id = server.store.newId();
        notice.action = "005";
        notice.content = "Spring challenge starts today";
        // The URL in the notice's data is what tapping it must pass on in the URL extra.
        notice.data.put("url", "http://example.org/challenge");
        server.store.notices.add(notice);
        Activity messages = fromMeTab(R.id.rlyt_my_message);
        app.settle(1000);
        assertTrue(app.texts(messages).contains("Spring challenge starts today"));

        ListView rows = list(messages, R.id.listView_notification);
        app.tapItem(rows, rows.getHeaderViewsCount());
        app.settle(500);
        Intent opened = shadowOf(messages).getNextStartedActivity();
        assertEquals("http://example.org/challenge", opened.getStringExtra("com.melverio.android.rourou.extra.URL"));
        // Opening the notice must mark it as read by me on the server.
        assertTrue(notice.readers.contains(server.store.userByPhone("13800138000").id));
    }

    @Test
    public void theBadgesCountANoticeABroadcastANewServiceAndALetterArrivingUntilRead() {
        Store.User me = server.store.addUser("13800138000", "secret123");
        Store.User friend = server.store.addUser("13900139000", "secret123");
        // A notice with no recipient, one addressed to me and a new inside service give the badges
        // their starting counts.
        Store.Notice broadcast = new Store.Notice();
        broadcast.id = server.store.newId();
        broadcast.content = "The classroom opens";
        server.store.notices.add(broadcast);
        Store.Notice notice = new Store.Notice();
        notice.id = server.store.newId();
        notice.toUserId = me.id;
        notice.content = "Welcome aboard";
        server.store.notices.add(notice);
        Store.Service classroom = new Store.Service();
        classroom.id = server.store.newId();
        classroom.title = "Classroom";
        classroom.linkType = "inside";
        classroom.typeName = "classroom";
        server.store.services.add(classroom);

        Activity main = app.signIn(server, "13800138000", "secret123");
        app.settle(500);
        assertEquals("1", count(main, R.id.tv_tab_service_count));
        assertEquals("1", count(main, R.id.tv_tab_user_count));
        // a letter arrives while the Home tab shows
        EMChatManager.getInstance().login(friend.id, friend.id, null);
        EMMessage letter = EMMessage.createTxtSendMessage("hello there", me.id);
        EMChatManager.getInstance().login(me.id, me.id, null);
        EMChatManager.getInstance().sendMessage(letter, null);
        // The me-tab badge adds the letter to the unread notice: 1 + 1 = 2.
        assertEquals("2", count(main, R.id.tv_tab_user_count));
        app.tap(main, R.id.rlyt_tab_service);
        app.settle(1000);
        View tab = ServiceTabTest.tab(main);
        assertEquals("1", count(RelationsTest.row(tab, R.id.ptrlv_refresh, "Classroom"), R.id.tv_message_count));
        app.tap(main, R.id.rlyt_tab_user);
        assertEquals("1", count(main, R.id.tv_my_tab_message_count));
        assertEquals("1", count(main, R.id.tv_chat_count));

        app.tap(main, R.id.rlyt_tab_service);
        // Opening the Classroom row and coming back must clear both service badges.
        RelationsTest.openRow(app, tab, R.id.ptrlv_refresh, "Classroom");
        app.back(app.next(main), main);
        assertEquals(null, count(main, R.id.tv_tab_service_count));
        assertEquals(null, count(RelationsTest.row(tab, R.id.ptrlv_refresh, "Classroom"), R.id.tv_message_count));
        app.tap(main, R.id.rlyt_tab_user);
        app.tap(main, R.id.rlyt_my_message);
        Activity messages = app.next(main);
        app.settle(1000);
        RelationsTest.openRow(app, messages.getWindow().getDecorView(), R.id.listView_notification, "Welcome aboard");
        app.back(messages, main);
        assertEquals(null, count(main, R.id.tv_my_tab_message_count));
        // After the notice is read, the me-tab badge drops to 1, which leaves only the unread
        // letter.
        assertEquals("1", count(main, R.id.tv_tab_user_count));
        app.tap(main, R.id.rlyt_my_chat);
        Activity letters = app.next(main);
        RelationsTest.openRow(app, letters.getWindow().getDecorView(), R.id.rlv_private_letters, "hello there");
        // Opening the letter's chat and backing out twice returns to main, where every me-tab
        // badge must be cleared.
        app.back(app.next(letters), letters);
        app.back(letters, main);
        assertEquals(null, count(main, R.id.tv_chat_count));
        assertEquals(null, count(main, R.id.tv_tab_user_count));
    }

    /** The count a badge shows, null when it is not shown. */
    private static String count(View screen, int badge) {
        // The cast requires the badge to be a TextView; isShown is also false when a parent is
        // hidden, which this reports as null.
        android.widget.TextView view = (android.widget.TextView) screen.findViewById(badge);
        return view.isShown() ? view.getText().toString() : null;
    }

    private static String count(Activity screen, int badge) {
        // Searches the activity's whole window, not only its content view.
        return count(screen.getWindow().getDecorView(), badge);
    }

    @Test
    public void aReportGoesOutWithTheTypeThePersonPicked() {
        app.signIn(server, "13800138000", "secret123");
        com.melverio.android.rourou.biz.type.request.ComplaintRequest request =
                new com.melverio.android.rourou.biz.type.request.ComplaintRequest();
        request.setReportedId("77");
        request.setToken(server.store.userByPhone("13800138000").token);
        // Type 1 is preset in the request, but the stored report must carry the picked type, 3,
        // with the extra text after a colon.
        request.setType(1);
        Intent intent = new Intent().putExtra(com.melverio.android.rourou.ui.view.chat.ComplaintActivity.COMPLAINT_REQUEST, request);
        Activity report = app.launch(com.melverio.android.rourou.ui.view.chat.ComplaintActivity.class, intent);
        app.tap(report, R.id.btn_right);
        // Submitting with no reason picked must toast instead of sending.
        assertEquals("Please choose a reason", app.toast());
        app.tap(report, R.id.complaint_type_ad);
        app.type(report, R.id.complaint_content_more, "spam links");
        app.tap(report, R.id.btn_right);
        app.settle(1000);
        // The stub keeps reports per reported id as type:text strings.
        assertEquals(java.util.Arrays.asList("3:spam links"), server.store.reports.get("77"));
    }

    @Test
    public void aReportFromAScreenshotGoesOutWithTheScreenshot() {
        Activity main = app.signIn(server, "13800138000", "secret123");
        // Started from a 40 by 40 bitmap instead of a request, as a screenshot report.
        com.melverio.android.rourou.ui.view.chat.ComplaintActivity.actionStart(main,
                android.graphics.Bitmap.createBitmap(40, 40, android.graphics.Bitmap.Config.ARGB_8888));
        Activity report = app.next(main);
        app.tap(report, R.id.complaint_type_harassement);
        app.tap(report, R.id.btn_right);
        app.settle(1000);
        assertEquals(report.getString(R.string.commit_success), app.toast());
        // The report goes out with no reported id and no extra text.
        assertEquals(java.util.Arrays.asList("1:"), server.store.reports.get(""));
        boolean shot = false;
        // The screenshot must have been uploaded as a file whose name starts with report-.
        for (String file : server.store.files.keySet()) {
            shot |= file.startsWith("report-");
        }
        assertTrue(shot);
    }

    /** Long-presses the last message and picks an entry of its menu. */
    private void menu(Activity chat, ListView messages, String entry) {
        // The last adapter position holds the newest message.
        longPress(messages, messages.getAdapter().getCount() - 1);
        // Peeked, not taken, so the intent that asked for the menu can be matched when its result
        // is handed back.
        Intent asked = shadowOf(chat).peekNextStartedActivityForResult().intent;
        Activity menu = app.next(chat);
        assertTrue(menu instanceof ContextMenuActivity);
        ViewGroup items = (ViewGroup) menu.findViewById(android.R.id.content);
        ViewGroup root = (ViewGroup) items.getChildAt(0);
        // Every child of the menu's root is read as a TextView, and each one whose text equals the
        // entry is tapped.
        for (int i = 0; i < root.getChildCount(); i++) {
            View item = root.getChildAt(i);
            if (entry.equals(((android.widget.TextView) item).getText().toString())) {
                app.tap(item);
            }
        }
        // Robolectric does not carry results between activities on its own, so the menu's result
        // code is delivered to the chat by hand, with no data.
        shadowOf(chat).receiveResult(asked, shadowOf(menu).getResultCode(), null);
        app.back(menu, chat);
    }
}
