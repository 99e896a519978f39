/*
 * Drives the statistics, summary, body-check and weekly-grade screens end to end under Robolectric
 * against a stub server. Each test first puts users, plan logs and deeds into the server's store,
 * then signs in and moves through activities with the AppDriver. After the taps it settles the
 * driver so that asynchronous loads land. It then asserts on the screens' texts and on what the
 * store holds afterwards. startServer gives every test a new StubServer, and stopServer closes the
 * driver before stopping that server.
 */
package com.melverio.android.rourou.ui.view.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.melverio.android.rourou.AppDriver;
import com.melverio.android.rourou.R;
import com.umeng.socialize.UMShareAPI;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import stubserver.Store;
import stubserver.StubServer;

/** My statistics. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsJobsTest {

    private StubServer server;
    private final AppDriver app = new AppDriver();

    @Before
    public void startServer() throws Exception {
        // A new server per test means each test works on its own store.
        server = new StubServer().start();
    }

    @After
    public void stopServer() {
        app.close();
        server.stop();
    }

    @Test
    public void myStatisticsCountThePunchedDaysAndRankTheMonthInItsList() {
        Store.User user = server.store.addUser("13800138031", "secret123");
        user.nickname = "Lily";
        Store.PlanLog log = new Store.PlanLog();
        log.id = server.store.newId();
        log.userId = user.id;
        log.plan = server.store.addPlan("Water week", 7, "0", "habit", "Drink water");
        // The plan began yesterday and only today is punched, so one of the two days since the
        // start counts: the 50% the screen is expected to show.
        log.startDay = Store.today() - 1;
        log.punchedDays.add(Store.today());
        server.store.planLogs.add(log);

        Activity main = app.signIn(server, "13800138031", "secret123");
        // On the main screen, ibtn_back is what leads to the statistics screen, as the next
        // assertion checks.
        app.tap(main, R.id.ibtn_back);
        Activity statistics = app.next(main);
        assertTrue(statistics instanceof MyStatisticsActivity);
        // Waits 500 ms so the statistics request has come back before the texts are read.
        app.settle(500);
        List<String> texts = app.texts(statistics);
        assertTrue(texts.toString(), texts.contains("50%") && texts.contains("No. 1 this month") && texts.contains("Lily"));
        assertEquals("Water week", ((TextView) statistics.findViewById(R.id.tv_plan_name)).getText().toString());
        app.tap(statistics, R.id.ibtn_right);
        app.settle(1000); // the dialog opens once the avatar has loaded
        // The share dialog shows the current plan's name with a "Plan: " prefix.
        TextView sharedPlan = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_using_plan_name);
        assertTrue(sharedPlan.isShown() && sharedPlan.getText().toString().equals("Plan: Water week"));
        ShadowDialog.getLatestDialog().dismiss();
        // the uploaded card is the share layout all over: red down to its last row
        byte[] card = server.store.files.get(server.store.files.keySet().stream().filter(f -> f.startsWith("/files/share-")).findFirst().get());
        android.graphics.Bitmap image = android.graphics.BitmapFactory.decodeByteArray(card, 0, card.length);
        // The pixel one column in on the bottom row must have a red channel above 150 out of 255.
        assertTrue(android.graphics.Color.red(image.getPixel(1, image.getHeight() - 1)) > 150);

        // The "More" row opens the month's punch ranking, where the signed-in user is expected by
        // nickname.
        PlanJobsTest.tapRow(app, statistics, "More");
        Activity month = app.next(statistics);
        assertTrue(month instanceof MonthPunchListActivity);
        app.settle(800);
        assertTrue(app.texts(month).toString(), app.texts(month).contains("Lily"));
    }

    @Test
    public void offlineMyStatisticsLeaveTheServiceAndTheShareAlone() {
        Activity main = app.signIn(server, "13800138035", "secret123");
        app.tap(main, R.id.ibtn_back);
        server.stop(); // the network is gone now: the statistics never arrive, and no card is made
        Activity statistics = app.next(main);
        app.settle(500);
        app.tap(statistics, R.id.tv_service);
        // Counts the Umeng shares before the attempt, so the final assertion can check that
        // tapping Moments added none.
        int shares = UMShareAPI.get(statistics).getShares().size();
        app.tap(statistics, R.id.ibtn_right);
        app.settle(1000);
        // The dialog is reached through Robolectric's latest-dialog record because its views live
        // in the dialog's own window, not the activity's.
        app.tap(ShadowDialog.getLatestDialog().findViewById(R.id.iv_wechat_circle));
        assertEquals(shares, UMShareAPI.get(statistics).getShares().size());
    }

    @Test
    @Config(qualifiers = "h1600dp")
    public void todaysAndLastWeeksSummariesCountTheDoneTasks() {
        Store.User user = server.store.addUser("13800138032", "secret123");
        Store.PlanLog log = new Store.PlanLog();
        log.id = server.store.newId();
        log.userId = user.id;
        // Two tasks in the plan, so each day counts two tasks and a seven-day week counts
        // fourteen.
        log.plan = server.store.addPlan("Water weeks", 21, "0", "habit", "Drink water", "habit", "Sleep early");
        // Starting seven days ago puts yesterday and the day before inside week 1, while today
        // falls after it.
        log.startDay = Store.today() - 7;
        server.store.planLogs.add(log);
        server.store.serviceUrl = "https://wap.koudaitong.com/v2/showcase/homepage";
        // Only the first task gets deeds, on today and the two days before: one for today's
        // summary, two for week 1.
        for (long day : new long[]{Store.today(), Store.today() - 1, Store.today() - 2}) {
            Store.TaskDeed deed = new Store.TaskDeed();
            deed.userId = user.id;
            deed.task = log.plan.tasks.get(0);
            deed.day = day;
            server.store.deeds.add(deed);
        }

        Activity main = app.signIn(server, "13800138032", "secret123");
        PlanJobsTest.tapRow(app, main, "Today's summary");
        Activity today = app.next(main);
        assertTrue(today instanceof TodaySummaryActivity);
        app.settle(500);
        // One deed today against two tasks gives "1 of 2".
        assertTrue(app.texts(today).toString(), app.texts(today).contains("1 of 2 tasks done today"));
        app.tap(today, R.id.btn_i_konw);
        app.settle(500);
        // Confirming the summary first shows a SweetAlertDialog; two seconds later the activity
        // has finished and the read is recorded.
        assertTrue(ShadowDialog.getLatestDialog() instanceof cn.pedant.SweetAlert.SweetAlertDialog && ShadowDialog.getLatestDialog().isShowing());
        app.settle(2000);
        // The read is kept under the user id, ":todaySummary" and the value of Store.today().
        assertTrue(today.isFinishing() && server.store.summariesRead.contains(user.id + ":todaySummary" + Store.today()));
        // Reading today's summary is expected to leave the user with 5 points.
        assertEquals(5, user.point);

        PlanJobsTest.tapRow(app, main, "Week 1 summary");
        Activity week = app.next(main);
        assertTrue(week instanceof WeekSummaryActivity);
        app.settle(500);
        // Two deeds out of 2 tasks times 7 days gives 2 of 14; 2/14 is about 14.3, shown as 14%.
        assertTrue(app.texts(week).toString(), app.texts(week).containsAll(java.util.Arrays.asList("2 of 14 tasks done in week 1", "14%")));
        assertFalse(app.texts(week).toString(), app.texts(week).contains("Ahead of"));
        app.tap(week, R.id.tv_get_rourou_service);
        assertTrue(app.next(week) instanceof com.melverio.android.rourou.ui.view.shop.ShopActivity);
    }

    @Test
    public void theMeTabsBodyCheckShowsItsAdviceAndPlan() {
        Store.User user = server.store.addUser("13800138033", "secret123");
        // 64 kg at 1.6 m gives a BMI of 25, which the screen is expected to name Overweight; 64
        // minus the 55 kg target leaves the 9.0 kg it shows.
        user.height = "160";
        user.weight = "64";
        user.targetWeight = "55";
        Store.Check check = new Store.Check();
        check.age = "30";
        check.foods = "Noodles";
        check.sport = "Running";
        check.thing = "Sleep";
        // The body-check answers are keyed by user id; the foods answer is expected back on the
        // advice screen.
        server.store.checks.put(user.id, check);
        // The recommended plan is expected to be offered on the advice screen.
        server.store.addPlan("Slim in 21 days", 21, "0", "food", "Eat breakfast").recommended = true;

        Activity main = app.signIn(server, "13800138033", "secret123");
        app.tap(main, R.id.rlyt_tab_user);
        app.settle(500);
        app.tap(main, R.id.rlyt_user_bmi);
        Activity suggest = app.next(main);
        assertTrue(suggest instanceof RouRouSuggestActivity);
        app.settle(500);
        List<String> texts = app.texts(suggest);
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("Overweight", "Noodles", "9.0 kg to your target", "Slim in 21 days")));
    }

    @Test
    public void lastWeekIsGradedOnce() {
        Store.User user = server.store.addUser("13800138034", "secret123");
        Store.PlanLog log = new Store.PlanLog();
        log.id = server.store.newId();
        log.userId = user.id;
        log.plan = server.store.addPlan("Water weeks", 21, "0", "habit", "Drink water");
        // Starting eight days ago means week 1 has ended.
        log.startDay = Store.today() - 8;
        server.store.planLogs.add(log);

        Activity main = app.signIn(server, "13800138034", "secret123");
        // Opens the grade screen straight from main rather than through the app's own navigation.
        OneWeekGradeActivity.actionStart(main, "200-400", 5);
        Activity grade = app.next(main);
        ((android.widget.RatingBar) grade.findViewById(R.id.rb_one_week_grade)).setRating(4);
        app.tap(grade, R.id.btn_commit);
        app.settle(500);
        assertTrue(grade.isFinishing());
        // Grades are stored per user and week, under the user id and ":1" for week 1; the rating
        // set on the bar must reach the store as 4.
        assertEquals(Integer.valueOf(4), server.store.weekGrades.get(user.id + ":1"));
    }
}
