/*
 * Tests the group screens against a store holding two groups. "Runners" has a leader, a slogan and
 * one post. "Walkers" has no leader and is recommended. The public openGroup helper reaches a
 * group's page through the discovery tab's ranking list, and other tests call it too. The tests
 * cover the groups square, a group page with its member strip and feed, return from a post, a
 * sign-in reward dialog, joining, leading, and a join request that waits for a leader. The private
 * texts and tapText helpers walk dialog view trees, which the driver is not given here.
 */
package com.melverio.android.rourou.ui.view.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melverio.android.rourou.AppDriver;
import com.melverio.android.rourou.R;
import com.melverio.android.rourou.biz.data.DiscoveryGroup;
import com.melverio.android.rourou.biz.type.response.NewContentResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import stubserver.Store;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class GroupJobsTest {

    private StubServer server;
    private final AppDriver app = new AppDriver();
    private Store store;
    private Store.Group runners;

    @Before
    public void startServer() throws Exception {
        server = new StubServer().start();
        store = server.store;
        Store.User lee = store.addUser("13900000001", "x");
        lee.nickname = "Lee";
        // The leader is given 30 points, so the groups ranked by points have a value to order on.
        lee.point = 30;
        runners = store.addGroup("Runners", lee);
        runners.slogan = "run every day";
        Store.Group walkers = store.addGroup("Walkers", null);
        // Walkers is flagged recommended but has no leader, unlike Runners.
        walkers.recommended = true;
        Store.Post post = new Store.Post();
        post.id = store.newId();
        post.authorId = lee.id;
        post.text = "ten kilometres today";
        // This puts the post in Runners, so that group's page feed has a row.
        post.groupId = runners.id;
        store.posts.add(post);
    }

    @After
    public void stopServer() {
        app.close();
        server.stop();
    }

    /**
     * Each call signs in again with the same phone, and the store's user with that phone is
     * treated as the current user.
     */
    private Activity main() {
        return app.signIn(server, "13800138000", "secret123");
    }

    private Activity openGroup(Activity main, Store.Group group) {
        return openGroup(app, main, group.title);
    }

    /** Opens a group's page from the discovery tab's groups page (its ranking lists every group), as a person taps its row. */
    public static Activity openGroup(AppDriver app, Activity main, String title) {
        app.tap(main, R.id.rlyt_tab_discovery);
        ((ViewPager) main.findViewById(R.id.vp)).setCurrentItem(1); // a swipe to the groups page
        app.settle(1000);
        ListView list = ((PullToRefreshListView) main.findViewById(R.id.rlv_groups)).getRefreshableView();
        for (int i = list.getCount() - 1; i >= 0; i--) {
            Object group = list.getItemAtPosition(i);
            if (group instanceof DiscoveryGroup && title.equals(((DiscoveryGroup) group).getTitle())) {
                app.tapItem(list, i);
                Activity page = app.next(main);
                app.settle(1500);
                return page;
            }
        }
        throw new AssertionError("no group " + title);
    }

    @Test
    public void theSquareShowsNewGroupsThenTheRankingAndOpensAGroup() {
        Activity main = main();
        GroupsSquareActivity.actionStart(main);
        Activity square = app.next(main);
        app.settle(1000);
        ListView list = ((PullToRefreshListView) square.findViewById(R.id.rlv_groups)).getRefreshableView();
        List<String> texts = app.texts(square);
        // new groups (newest first), then all groups by points
        assertTrue(texts.toString(), texts.indexOf("Walkers") < texts.lastIndexOf("Runners"));
        assertTrue(texts.contains("run every day"));
        // Header count plus one is the second data row, which must open a GroupActivity.
        app.tapItem(list, list.getHeaderViewsCount() + 1);
        Activity page = app.next(square);
        assertTrue(page instanceof GroupActivity);
    }

    @Test
    public void aGroupPageShowsItsHeaderMembersAndFeed() {
        // This adds four members with phones ending in 2 to 5, which matches the strip's expected
        // four children.
        for (int i = 2; i <= 5; i++) {
            runners.members.add(store.addUser("1390000000" + i, "x").id);
        }
        Activity page = openGroup(main(), runners);
        List<String> texts = app.texts(page);
        assertTrue(texts.toString(), texts.contains("run every day"));
        assertTrue(texts.contains("ten kilometres today"));
        assertTrue(texts.contains("Lee"));
        // the member strip shows the four pictures side by side, whole
        ViewGroup strip = (ViewGroup) page.findViewById(R.id.rv_group_members);
        assertEquals(4, strip.getChildCount());
        int[] in = new int[2];
        strip.getLocationInWindow(in);
        for (int i = 0; i < 4; i++) {
            View picture = strip.getChildAt(i).findViewById(R.id.iv_avatar);
            int[] at = new int[2];
            picture.getLocationInWindow(at);
            // Each picture must be square and must lie inside the strip. It must also start at
            // least i widths from the strip's left edge: with a width of 40, picture 2 starts 80
            // or more pixels in.
            assertTrue(picture.getWidth() == picture.getHeight() && at[0] >= in[0] + i * picture.getWidth()
                    && at[0] + picture.getWidth() <= in[0] + strip.getWidth()
                    && at[1] >= in[1] && at[1] + picture.getHeight() <= in[1] + strip.getHeight());
        }
    }

    @Test
    public void backFromAPostShowsTheGroupPageAgain() {
        Activity page = openGroup(main(), runners);
        ListView list = ((PullToRefreshListView) page.findViewById(R.id.rlv_contents)).getRefreshableView();
        // The tap is on the detail area of the first data row, the group's only post.
        app.tap(app.row(list, list.getHeaderViewsCount()).findViewById(R.id.llyt_detail));
        Activity post = app.next(page);
        assertTrue(app.texts(post).contains("ten kilometres today"));
        // After coming back, the group page must still show both its header slogan and its feed.
        app.back(post, page);
        assertTrue(app.texts(page).contains("run every day"));
        assertTrue(app.texts(page).contains("ten kilometres today"));
    }

    @Test
    public void enteringFromTheDailySignInShowsTheRewardAndLeadsToMyPoints() {
        Activity main = main();
        NewContentResponse.Data reward = new NewContentResponse.Data();
        reward.setPoint("5");
        reward.setExperience("3");
        // A reward of 5 points and 3 experience is passed in, and the dialog must say "You got 5
        // points and 3 experience".
        GroupActivity.actionStart(main, runners.id, reward);
        Activity page = app.next(main);
        app.settle(1500);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("You got 5 points and 3 experience"));
        tapText(dialog.getWindow().getDecorView(), page.getString(R.string.see_my_score));
        assertTrue(app.next(page) instanceof com.melverio.android.rourou.ui.view.score.ScoreActivity);
    }

    @Test
    public void joinAGroupAfterItsRulesThenLeadIt() {
        // Walkers is at index 1 because Runners was added to the store first.
        Store.Group walkers = store.groups.get(1);
        walkers.rule = "be kind";
        Activity main = main();
        Store.User me = store.userByPhone("13800138000");
        // a mistake the server tells: one may be in one group only
        runners.members.add(me.id);
        Activity page = openGroup(main, walkers);
        app.tap(page, R.id.tv_group_operation);
        View rules = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(texts(rules).contains("be kind"));
        app.tap(rules.findViewById(R.id.llyt_join_group));
        app.settle(1000);
        assertEquals(page.getString(R.string.group_only_apply_one), app.toast());

        // Once the other membership is removed, the same join steps succeed and add the user to
        // Walkers.
        runners.members.remove(me.id);
        app.tap(page, R.id.tv_group_operation);
        app.tap(ShadowDialog.getLatestDialog().findViewById(R.id.llyt_join_group));
        app.settle(1500);
        assertTrue(walkers.members.contains(me.id));
        assertEquals(page.getString(R.string.join_group_successfully), app.toast());

        // The user has joined a group with no leader, and asking to lead it must make the user its
        // leader in the store.
        app.tap(page, R.id.tv_apply_colonel);
        app.settle(1500);
        assertEquals(me.id, walkers.leaderId);
    }

    @Test
    public void anApplicationToAGroupWithALeaderWaitsOnItsPage() {
        Activity main = main();
        app.tap(main, R.id.rlyt_tab_discovery);
        ((android.support.v4.view.ViewPager) main.findViewById(R.id.vp)).setCurrentItem(1);
        app.settle(1000);
        // The group is reached through the plan-jobs helper's row tap, not through openGroup.
        com.melverio.android.rourou.ui.view.task.PlanJobsTest.tapRow(app, main, "Runners");
        Activity page = app.next(main);
        app.settle(1500);
        // The button label is compared with its line break, exactly as it must be shown.
        assertEquals("Join\nnow", ((TextView) page.findViewById(R.id.tv_group_operation)).getText().toString());
        app.tap(page, R.id.tv_group_operation);
        app.tap(ShadowDialog.getLatestDialog().findViewById(R.id.llyt_join_group));
        app.settle(1500);
        assertFalse(runners.members.contains(store.userByPhone("13800138000").id));

        // opened again, the page tells the application waits for the leader
        app.back(page, main);
        com.melverio.android.rourou.ui.view.task.PlanJobsTest.tapRow(app, main, "Runners");
        page = app.next(main);
        app.settle(1500);
        assertEquals("Applied", ((TextView) page.findViewById(R.id.tv_group_operation)).getText().toString());
        app.tap(page, R.id.tv_group_operation);
        assertEquals(page.getString(R.string.group_candidate_waiting), app.toast());
    }

    /**
     * Collects texts depth first, with a view's own text before its children's, so they follow the
     * tree's order.
     */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /**
     * Unlike the version in the group-creation test, this does not stop at the first match. It
     * taps every TextView with exactly this text and settles after each tap.
     */
    private void tapText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            app.tap(root);
            app.settle(500);
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                tapText(((ViewGroup) root).getChildAt(i), text);
            }
        }
    }
}
