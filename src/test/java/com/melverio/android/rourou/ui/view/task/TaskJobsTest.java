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

/** A task's detail, accomplishing it and punching the day's plan (issue 6, job 3). */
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

    @Test
    public void anAccomplishedTaskLetsTheDayBePunched() {
        Store.Plan plan = server.store.addPlan("Water week", 7, "0", "habit", "Drink water");
        Store.User user = server.store.addUser("13800138011", "secret123");
        Store.PlanLog log = new Store.PlanLog();
        log.id = server.store.newId();
        log.userId = user.id;
        log.plan = plan;
        log.startDay = Store.today();
        server.store.planLogs.add(log);

        Activity main = app.signIn(server, "13800138011", "secret123");
        PlanJobsTest.tapRow(app, main, "Drink water");
        Activity detail = app.next(main);
        assertTrue(detail instanceof TaskHabitDetailActivity);
        app.settle(700);
        assertTrue(app.texts(detail).toString(), app.texts(detail).contains("Drink water"));
        app.tap(detail, R.id.report_view);
        app.settle(1500);
        assertNotNull(server.store.deedOn(user.id, plan.tasks.get(0).id, "done", Store.today()));
        assertTrue(app.next(detail) instanceof TaskPostActivity);

        app.settle(500);
        assertTrue(app.texts(main).toString(), app.texts(main).contains("Punched 1/1"));
        app.tap(main, R.id.btn_punch);
        Activity success = app.next(main);
        assertTrue(success instanceof PunchSuccessActivity);
        assertTrue(log.punchedDays.contains(Store.today()));
        assertTrue(app.texts(success).contains("Plan: Water week"));
    }
}
