package com.melverio.android.rourou.ui.view.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;

import com.github.mikephil.charting.charts.LineChart;
import com.melverio.android.rourou.AppDriver;
import com.melverio.android.rourou.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

import stubserver.Store;
import stubserver.StubServer;

/** Recording weight and measuring (issue 6, job 4). */
@RunWith(RobolectricTestRunner.class)
public class BodyRecordJobsTest {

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
    public void aWeightRecordedFromTheHomeTabShowsInTheChartAndAMeasureNeedsEveryAnswer() {
        server.store.measureContents.put("Favourite food", Arrays.asList("Noodles", "Rice"));
        server.store.measureContents.put("Favourite sport", Arrays.asList("Running"));
        server.store.measureContents.put("Worry most", Arrays.asList("Sleep"));
        Activity main = app.signIn(server, "13800138021", "secret123");
        Store.User user = server.store.userByPhone("13800138021");
        app.tap(main, R.id.rlyt_weight);
        Activity weight = app.next(main);
        assertTrue(weight instanceof RecordWeightActivity);
        app.settle(500);
        app.tap(weight, R.id.record_view);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        app.tap(dialog.findViewById(R.id.dialog_ok));
        app.settle(800);
        assertEquals("50.0", server.store.deedOn(user.id, "record_weight", "done", Store.today()).values.get("weight"));
        assertEquals("50.0", user.weight);
        assertEquals(1, ((LineChart) weight.findViewById(R.id.chart_weight)).getData().getEntryCount());

        // the questionnaire answered with nothing chosen shows the code's own hint
        app.tap(main, R.id.rlyt_tab_user);
        app.tap(main, R.id.rlyt_user_bmi);
        Activity measure = app.next(main);
        app.settle(500);
        assertTrue(app.texts(measure).contains("Favourite food"));
        app.tap(measure, R.id.bt_suggest);
        assertEquals(measure.getString(R.string.measure_hint_height), app.toast());
    }

    @Test
    public void aWaistRecordedFromTheHomeTabShowsAsTheLastGirth() {
        Activity main = app.signIn(server, "13800138022", "secret123");
        Store.User user = server.store.userByPhone("13800138022");
        app.tap(main, R.id.rlyt_weidu);
        Activity girths = app.next(main);
        assertTrue(girths instanceof RecordDimensionActivity);
        app.settle(800);
        app.tap(girths, R.id.record_view);
        app.tap(((AlertDialog) ShadowAlertDialog.getLatestDialog()).findViewById(R.id.dialog_ok));
        app.settle(800);
        assertEquals("60.0", server.store.deedOn(user.id, "record_measure", "done", Store.today()).values.get("waist"));
        assertTrue(app.texts(girths).toString(), app.texts(girths).contains("60.0"));
    }
}
