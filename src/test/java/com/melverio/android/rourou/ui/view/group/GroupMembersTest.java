/*
 * Exercises the group members screen against a stub server seeded with a group led by another
 * user, plus two members: one whose points outrank the leader's and whose last sign-in is eight
 * days old, and the signed-in user. members() signs in and walks from the group page to the
 * members list; menu() and pick() drive the overflow popup and the confirmation dialogs; names()
 * reads the list's items by position. Tests check ranking order, points and membership in the
 * store, and paging across tab switches.
 */
package com.melverio.android.rourou.ui.view.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melverio.android.rourou.AppDriver;
import com.melverio.android.rourou.R;
import com.melverio.android.rourou.biz.data.Member;
import com.melverio.android.rourou.ui.widget.CommonDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.ArrayList;
import java.util.List;

import stubserver.Store;
import stubserver.StubServer;

/** The members ranked; invite by share, quit; the leader removes one member or the idle ones. */
@RunWith(RobolectricTestRunner.class)
public class GroupMembersTest {

    private StubServer server;
    private final AppDriver app = new AppDriver();
    private Store store;
    private Store.Group runners;
    private Store.User me;
    private Store.User lee;
    private Store.User ann;

    @Before
    public void startServer() throws Exception {
        server = new StubServer().start();
        store = server.store;
        me = store.addUser("13800138000", "secret123");
        lee = store.addUser("13900000001", "x");
        lee.nickname = "Lee";
        lee.point = 50;
        ann = store.addUser("13900000002", "x");
        ann.nickname = "Ann";
        // Points decide the contribution ranking: 80 above the leader's 50 puts this member first.
        ann.point = 80;
        runners = store.addGroup("Runners", lee);
        runners.members.add(ann.id);
        runners.members.add(me.id);
        // Eight days ago is more than a week, so the one-week idle rule later removes this member.
        signIns(ann, 8, 1); // Ann last signed in 8 days ago
    }

    @After
    public void stopServer() {
        app.close();
        server.stop();
    }

    /** From my group's page to its members, as its header's button leads. */
    private Activity members() {
        Activity main = app.signIn(server, "13800138000", "secret123");
        app.tap(main, R.id.rlyt_tab_user);
        Activity page = GroupJobsTest.openGroup(app, main, runners.title);
        // The header's operation text leads to the members list; the longer wait lets it load.
        app.tap(page, R.id.tv_group_operation);
        Activity members = app.next(page);
        app.settle(1500);
        return members;
    }

    /**
     * Opens the right-hand popup and calls its click listener directly with the item found by id.
     */
    private void menu(Activity members, int item) {
        app.tap(members, R.id.ibtn_right);
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
        app.settle(500);
    }

    /**
     * Finds the dialog fragment by the tag "GroupMembersActivity" and taps the option row at the
     * given index.
     */
    private void pick(Activity activity, int option) {
        CommonDialog dialog = (CommonDialog) activity.getFragmentManager().findFragmentByTag("GroupMembersActivity");
        app.tap(((ViewGroup) dialog.getDialog().findViewById(R.id.llyt_dialog_options)).getChildAt(option));
        app.settle(1500);
    }

    @Test
    public void aMemberSeesTheRankingInvitesFriendsForPointsAndQuits() {
        Activity members = members();
        // by contribution (points), most first
        List<String> names = names(members);
        assertTrue(names.toString(), names.indexOf("Ann") >= 0 && names.indexOf("Ann") < names.indexOf("Lee"));

        menu(members, R.id.invite_group_members);
        app.tap(ShadowDialog.getLatestDialog().findViewById(R.id.llyt_qq));
        app.settle(1500);
        // Sharing the invite through the first share option brings the inviter's points to 5.
        assertEquals(5, me.point);

        menu(members, R.id.quit_from_the_group);
        // Option 1 of the quit dialog confirms leaving.
        pick(members, 1);
        assertFalse(runners.members.contains(me.id));
    }

    /** The user signed in on the given number of days in a row, the last of them the given days ago. */
    private void signIns(Store.User user, int daysAgo, int days) {
        for (int i = 0; i < days; i++) {
            // Day numbers count back from Store.today(): daysAgo 4 with days 1 adds only today-4,
            // while daysAgo 0 with days 3 adds today, today-1 and today-2. computeIfAbsent makes
            // the set on first use, and a repeated day is kept once.
            store.signIns.computeIfAbsent(user.id, k -> new java.util.HashSet<>()).add(Store.today() - daysAgo - i);
        }
    }

    @Test
    public void theLeaderRemovesAMemberThenTheIdleOnes() {
        // Set before members() so the screen opens with leader powers.
        runners.leaderId = me.id;
        Store.User kim = store.addUser("13900000003", "x");
        runners.members.add(kim.id);
        // A sign-in today keeps this member clear of the one-week idle rule.
        signIns(kim, 0, 1);
        Activity members = members();
        ListView list = ((PullToRefreshListView) members.findViewById(R.id.rlv_members)).getRefreshableView();
        // names() is indexed by list position, headers included, so the index found is the row to
        // long-press.
        app.holdItem(list, names(members).indexOf("Lee"));
        app.settle(300);
        // Option 0 of the long-press dialog removes the member.
        pick(members, 0);
        app.settle(1000); // the screen shows the answer 1.5 s after it arrives
        assertFalse(runners.members.contains(this.lee.id));
        assertEquals(members.getString(R.string.fire_success), app.toast());

        menu(members, R.id.group_manager);
        Activity fire = app.next(members);
        app.settle(1000);
        app.tap(fire, R.id.btn_right);
        // Confirming with no rule chosen is refused with a toast.
        assertEquals(fire.getString(R.string.please_choose_fire_rules), app.toast());
        app.tap(fire.findViewById(R.id.rb_one_week));
        app.tap(fire, R.id.btn_right);
        // The confirm button is found by its text, searching the dialog's whole view tree.
        tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), fire.getString(R.string.confirm));
        app.settle(1000);
        assertFalse(runners.members.contains(ann.id));
        assertTrue(runners.members.contains(kim.id));
        assertTrue(fire.isFinishing());
    }

    @Test
    public void theRankingsShowLastWeeksWeightsAndTheSignInsInARow() {
        Store.TaskDeed weight = new Store.TaskDeed(); // Ann weighed 60 kg a week ago
        weight.userId = ann.id;
        weight.task = store.toolTask("record_weight");
        // Seven days back falls in last week, which the lose-weight tab reports for this member.
        weight.day = Store.today() - 7;
        weight.values.put("weight", "60");
        store.deeds.add(weight);
        signIns(me, 0, 3);
        // Day 4 is cut off from days 0 to 2 by the missing day 3, so the run in a row is 3, not 4.
        signIns(me, 4, 1);
        // Days 0 to 9 in a row; the day-8 sign-in from setup already lies inside this run, so it
        // stays 10.
        signIns(ann, 0, 10);
        Activity members = members();
        app.tap(members, R.id.rbtn_lose_weight);
        app.settle(1000);
        assertTrue(app.texts(members).toString(), app.texts(members).contains("Last week 60.0 kg"));
        assertTrue(app.texts(members).contains("Last week not reported"));
        app.tap(members, R.id.rbtn_active);
        app.settle(1000);
        // by the days in a row, most first
        assertEquals("[Ann, , Lee]", names(members).subList(2, 5).toString());
        assertTrue(app.texts(members).toString(), app.texts(members).contains("3 days in a row"));
        assertTrue(app.texts(members).contains("10 days in a row"));
    }

    @Test
    public void allFortyFiveMembersShowAfterPagingSwitchingTabsAndBack() {
        // Adds 42 users (10 through 51), which with the leader and the two members makes 45.
        for (int i = 10; i < 52; i++) {
            runners.members.add(store.addUser("139000000" + i, "x").id);
        }
        Activity members = members();
        ListView list = ((PullToRefreshListView) members.findViewById(R.id.rlv_members)).getRefreshableView();
        app.scrollToEnd(list);
        app.settle(1000);
        // After one scroll to the end two pages of 20 rows show; rows counts only Member items.
        assertEquals(40, rows(members)); // pages 1 and 2
        app.tap(members, R.id.rbtn_active);
        app.settle(1000);
        app.tap(members, R.id.rbtn_contribute);
        app.settle(1000);
        app.scrollToEnd(list);
        app.settle(1000);
        // Switching tabs away and back keeps the loaded rows, so one more scroll adds page 3 with
        // the last 5.
        assertEquals(45, rows(members)); // and page 3
    }

    /**
     * Counts the non-null entries of names(), leaving out headers and footers.
     */
    private static int rows(Activity members) {
        int rows = 0;
        for (String name : names(members)) {
            rows += name != null ? 1 : 0;
        }
        return rows;
    }

    /** The members' names in the list's order, by list position. */
    private static List<String> names(Activity members) {
        ListView list = ((PullToRefreshListView) members.findViewById(R.id.rlv_members)).getRefreshableView();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            // Positions without a Member item get null so indexes stay aligned with list
            // positions.
            names.add(item instanceof Member ? ((Member) item).getNickName() : null);
        }
        return names;
    }

    /**
     * Walks the view tree depth first and taps every TextView whose text equals the string; if
     * several match, each is tapped.
     */
    private void tapText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            app.tap(root);
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                tapText(((ViewGroup) root).getChildAt(i), text);
            }
        }
    }
}
