package com.melverio.android.rourou.ui.view.task;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.melverio.android.rourou.AppDriver;
import com.melverio.android.rourou.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubserver.Store;
import stubserver.StubServer;

/** My statistics (issue 6, job 5). */
@RunWith(RobolectricTestRunner.class)
public class StatisticsJobsTest {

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
    public void myStatisticsCountThePunchedDaysAndRankTheMonth() {
        Store.User user = server.store.addUser("13800138031", "secret123");
        user.nickname = "Lily";
        Store.PlanLog log = new Store.PlanLog();
        log.id = server.store.newId();
        log.userId = user.id;
        log.plan = server.store.addPlan("Water week", 7, "0", "habit", "Drink water");
        log.startDay = Store.today() - 1;
        log.punchedDays.add(Store.today());
        server.store.planLogs.add(log);

        Activity main = app.signIn(server, "13800138031", "secret123");
        app.tap(main, R.id.ibtn_back);
        Activity statistics = app.next(main);
        assertTrue(statistics instanceof MyStatisticsActivity);
        app.settle(500);
        List<String> texts = app.texts(statistics);
        assertTrue(texts.toString(), texts.contains("50%") && texts.contains("No. 1 this month") && texts.contains("Lily"));
    }
}
