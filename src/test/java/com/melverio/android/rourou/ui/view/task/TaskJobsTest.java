/*
 * Exercises a plan's daily tasks against a stub server under Robolectric. The tests open habit,
 * food and sport task details, accomplish a task, punch the day and share the punch card. They
 * also publish the daily sign-in card to a group and check the unread group-message count. Each
 * test builds its own store state, mostly through onPlan, then signs in and taps through
 * activities with AppDriver. It asserts on screen text and on the store records that the app's
 * requests create. A server is started before each test and stopped after it, once the driver is
 * closed.
 */
package com.melverio.android.rourou.ui.view.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.melverio.android.rourou.AppDriver;
import com.melverio.android.rourou.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Store;
import stubserver.StubServer;

/** A task's detail, accomplishing it and punching the day's plan. */
@RunWith(RobolectricTestRunner.class)
public class TaskJobsTest {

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

    /** A user who has been on the plan since today. */
    private Store.User onPlan(String phone, Store.Plan plan) {
        // The user is created with the password each test then signs in with.
        Store.User user = server.store.addUser(phone, "secret123");
        Store.PlanLog log = new Store.PlanLog();
        log.id = server.store.newId();
        log.userId = user.id;
        log.plan = plan;
        // Starting today makes today the plan's first day.
        log.startDay = Store.today();
        server.store.planLogs.add(log);
        return user;
    }

    @Test
    public void anAccomplishedTaskLetsTheDayBePunched() {
        Store.Plan plan = server.store.addPlan("Water week", 7, "0", "habit", "Drink water");
        plan.tasks.get(0).middleAds.add(new String[]{"", "https://app.example/bottles"}); // one ad: too few for the middle block
        Store.User user = onPlan("13800138011", plan);
        // The log is fetched before sign-in; its punchedDays is read after punching to see the
        // punch reach the store.
        Store.PlanLog log = server.store.currentPlan(user.id);

        Activity main = app.signIn(server, "13800138011", "secret123");
        PlanJobsTest.tapRow(app, main, "Drink water");
        Activity detail = app.next(main);
        assertTrue(detail instanceof TaskHabitDetailActivity);
        app.settle(700);
        assertTrue(app.texts(detail).toString(), app.texts(detail).contains("Drink water"));
        // Tapping report_view marks the task done; the deed is looked up by user, task, "done" and
        // today.
        app.tap(detail, R.id.report_view);
        app.settle(1500);
        assertNotNull(server.store.deedOn(user.id, plan.tasks.get(0).id, "done", Store.today()));
        // Accomplishing a task opens the post chooser, which is backed out of without posting.
        Activity chooser = app.next(detail);
        assertTrue(chooser instanceof TaskPostActivity);
        app.back(chooser, detail);
        app.back(detail, main);
        // With the plan's single task done, the main screen shows Punched 1/1 before the punch
        // button is tapped.
        assertTrue(app.texts(main).toString(), app.texts(main).contains("Punched 1/1"));
        app.tap(main, R.id.btn_punch);
        Activity success = app.next(main);
        assertTrue(success instanceof PunchSuccessActivity);
        assertTrue(log.punchedDays.contains(Store.today()));
        assertTrue(app.texts(success).contains("Plan: Water week"));

        // shared on Weibo: the day's punch card, opened again, shows Weibo as shared (black) and Moments not
        app.tap(success, R.id.iv_weibo);
        app.back(success, main);
        app.tap(main, R.id.btn_punch);
        Activity again = app.next(main);
        // Waits for the reopened card to load which platforms the day was already shared to.
        app.settle(500);
        int black = again.getResources().getColor(R.color.black);
        assertEquals(black, ((android.widget.TextView) again.findViewById(R.id.tv_weibo)).getCurrentTextColor());
        assertTrue(black != ((android.widget.TextView) again.findViewById(R.id.tv_wechat_circle)).getCurrentTextColor());
    }

    @Test
    public void aCardTheServerRefusesIsStillShared() {
        Store.Plan plan = server.store.addPlan("Water week", 7, "0", "habit", "Drink water");
        Store.User user = onPlan("13800138015", plan);
        // A deed for today is seeded so the task counts as done and the day can be punched without
        // opening the task.
        Store.TaskDeed deed = new Store.TaskDeed();
        deed.userId = user.id;
        deed.task = plan.tasks.get(0);
        deed.day = Store.today();
        server.store.deeds.add(deed);
        server.store.maxShareImageBytes = 1024; // the punch card is larger

        Activity main = app.signIn(server, "13800138015", "secret123");
        app.tap(main, R.id.btn_punch);
        Activity success = app.next(main);
        app.settle(500);
        app.tap(success, R.id.iv_wechat_circle);
        // Even with the upload refused, the share is recorded under the user id, "/" and today,
        // and lists "wechatCircle".
        assertTrue(server.store.punchShares.get(user.id + "/" + Store.today()).contains("wechatCircle"));
    }

    @Test
    public void foodAndSportTasksShowTheirDaysSuggestions() {
        Store.Plan plan = server.store.addPlan("Slim week", 7, "0", "food", "Eat light", "sport", "Move more");
        // Each list added to days holds one day's suggestions; each task here gets a single day.
        plan.tasks.get(0).days.add(java.util.Arrays.asList("Oatmeal", "Boiled egg"));
        plan.tasks.get(1).days.add(java.util.Arrays.asList("Jumping jacks", "Squats"));
        // slimIndex is a string; the sport screen is expected to show it as a rating of 4 on its
        // rating bar.
        plan.tasks.get(1).slimIndex = "4";
        Store.User user = onPlan("13800138012", plan);

        Activity main = app.signIn(server, "13800138012", "secret123");
        PlanJobsTest.tapRow(app, main, "Eat light");
        Activity food = app.next(main);
        assertTrue(food instanceof TaskFoodDetailActivity);
        app.settle(700);
        assertTrue(app.texts(food).toString(), app.texts(food).containsAll(java.util.Arrays.asList("Oatmeal", "Boiled egg")));
        app.tap(food, R.id.report_view);
        app.settle(1500);
        assertNotNull(server.store.deedOn(user.id, plan.tasks.get(0).id, "done", Store.today()));

        // Accomplishing the food task opened the post chooser; it is finished directly before
        // going back to main.
        app.next(food).finish();
        app.back(food, main);
        PlanJobsTest.tapRow(app, main, "Move more");
        Activity sport = app.next(main);
        assertTrue(sport instanceof TaskSportDetailActivity);
        app.settle(700);
        assertTrue(app.texts(sport).toString(), app.texts(sport).contains("Jumping jacks"));
        assertEquals(4f, ((android.widget.RatingBar) sport.findViewById(R.id.item_task_shuairou)).getRating(), 0f);
    }

    @Test
    public void theDailySignInCardIsPublishedToMyGroup() {
        Store.User user = onPlan("13800138013", server.store.addPlan("Water week", 7, "0", "habit", "Drink water"));
        // The group is created with no leader, and the user is only a member.
        Store.Group group = server.store.addGroup("Runners", null);
        group.members.add(user.id);

        Activity main = app.signIn(server, "13800138013", "secret123");
        // Publishing posts a card with an image to the user's group and records today's sign-in,
        // then opens the group screen.
        app.tap(main, R.id.tv_publish);
        app.settle(1500);
        Store.Post post = server.store.postsBy(user.id).get(0);
        assertNotNull(post.image);
        assertEquals(group.id, post.groupId);
        assertTrue(server.store.signIns.get(user.id).contains(Store.today()));
        Activity next = app.next(main);
        assertTrue(next instanceof com.melverio.android.rourou.ui.view.group.GroupActivity);
    }

    @Test
    public void myGroupsRowCountsTheGroupMessagesNotYetRead() {
        Store.User user = onPlan("13800138014", server.store.addPlan("Water week", 7, "0", "habit", "Drink water"));
        // Here the user leads the group, so another user's application to join gives them one
        // unread group message.
        Store.Group group = server.store.addGroup("Runners", user);
        server.store.applyToJoin(group, server.store.addUser("13900139000", "secret123"));

        Activity main = app.signIn(server, "13800138014", "secret123");
        android.widget.TextView count = (android.widget.TextView) main.findViewById(R.id.tv_group_message_counts);
        // The count is expected visible with the value 1 straight after sign-in, without a settle.
        assertTrue(count.isShown());
        assertEquals("1", count.getText().toString());
    }
}
