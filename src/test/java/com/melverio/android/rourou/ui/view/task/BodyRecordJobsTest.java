/*
 * Robolectric tests of recording weight and girths and of the measuring questionnaire, run against
 * a StubServer. Dialogs are reached through ShadowAlertDialog.getLatestDialog, so each lookup has
 * to come right after the tap that opens its dialog. Results are checked on the store's task deeds
 * and user fields, and on what the screens show. The touch helper dispatches a down and up pair of
 * MotionEvents through the window's decor view at a view's centre; the questionnaire uses it for
 * the grid cells.
 */
package com.melverio.android.rourou.ui.view.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.AdapterView;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.github.mikephil.charting.charts.LineChart;
import com.melverio.android.rourou.AppDriver;
import com.melverio.android.rourou.R;
import com.melverio.android.rourou.ui.widget.WheelView;
import com.melverio.android.rourou.ui.view.user.UserFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

import stubserver.Store;
import stubserver.StubServer;

/** Recording weight and measuring. */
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
    public void aWeightRecordedFromTheHomeTabShowsInTheChart() {
        // The user is not seeded here; it is looked up in the store after sign-in.
        Activity main = app.signIn(server, "13800138021", "secret123");
        Store.User user = server.store.userByPhone("13800138021");
        app.tap(main, R.id.rlyt_weight);
        Activity weight = app.next(main);
        assertTrue(weight instanceof RecordWeightActivity);
        app.settle(500);
        assertTrue(app.texts(weight).toString(), app.texts(weight).contains("Record weight"));
        app.tap(weight, R.id.record_view);
        // OK is tapped without turning the wheels, so the weight saved is the dialog's starting
        // value, 50.0.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        app.tap(dialog.findViewById(R.id.dialog_ok));
        app.settle(800);
        // deedOn finds today's record_weight deed in state "done"; the weight is stored as the
        // string "50.0" and is also copied onto the user.
        assertEquals("50.0", server.store.deedOn(user.id, "record_weight", "done", Store.today()).values.get("weight"));
        assertEquals("50.0", user.weight);
        // The chart must hold exactly one point, the weight just recorded.
        assertEquals(1, ((LineChart) weight.findViewById(R.id.chart_weight)).getData().getEntryCount());
    }

    @Test
    public void theMeasuringQuestionnaireFromTheMeTabNeedsEveryAnswerAndSavesThem() {
        server.store.measureContents.put("Favourite food", Arrays.asList("Noodles", "Rice"));
        server.store.measureContents.put("Favourite sport", Arrays.asList("Running"));
        server.store.measureContents.put("Worry most", Arrays.asList("Sleep"));
        Activity main = app.signIn(server, "13800138023", "secret123");
        app.tap(main, R.id.rlyt_tab_user);
        app.settle(1000);
        app.tap(main, R.id.rlyt_user_bmi);
        Activity measure = app.next(main);
        app.settle(500);
        // Before any answer the form shows its starting values, such as a height of 158 cm, and
        // the food choices from the store.
        assertTrue(app.texts(measure).containsAll(Arrays.asList("Height", "158", "cm", "Favourite food", "Rice")));
        app.tap(measure, R.id.bt_suggest);
        // Submitting with nothing answered yields the height hint first.
        assertEquals(measure.getString(R.string.measure_hint_height), app.toast());

        // the age picker closed with Back leaves the age unanswered
        app.tap(measure, R.id.my_age);
        // Dismissing the age picker with Back leaves age unanswered, so later submits must still
        // fail on age.
        ShadowAlertDialog.getLatestDialog().onBackPressed();
        app.settle(300);
        // Height, weight and target weight are each accepted at their dialog's starting value by
        // tapping OK.
        for (int field : new int[]{R.id.my_height, R.id.my_weight, R.id.target_weight}) {
            app.tap(measure, field);
            app.tap(((AlertDialog) ShadowAlertDialog.getLatestDialog()).findViewById(R.id.dialog_ok));
        }
        for (int grid : new int[]{R.id.gv_love_food, R.id.gv_love_sport, R.id.gv_worry_most}) {
            // The first cell of each grid is touched, then the second food cell; the saved foods
            // must read only "Rice", so the later touch is the one that counts.
            touch(app, measure, ((ViewGroup) measure.findViewById(grid)).getChildAt(0));
        }
        touch(app, measure, ((ViewGroup) measure.findViewById(R.id.gv_love_food)).getChildAt(1));
        app.tap(measure, R.id.bt_suggest);
        app.settle(1000);
        // With every other answer given, the missing age is now the hint shown.
        assertEquals(measure.getString(R.string.measure_hint_age), app.toast());

        app.tap(measure, R.id.my_age);
        app.tap(((AlertDialog) ShadowAlertDialog.getLatestDialog()).findViewById(R.id.dialog_ok));
        app.tap(measure, R.id.bt_suggest);
        app.settle(1000);
        Store.User user = server.store.userByPhone("13800138023");
        // The height saved is the dialog's starting value of 158, which OK accepted unchanged.
        assertEquals("158", user.height);
        assertEquals("Rice", server.store.checks.get(user.id).foods);
        assertTrue(app.next(measure) instanceof RouRouSuggestActivity);
    }

    /** A finger taps the middle of the view, scrolled into sight first. */
    static void touch(AppDriver app, Activity activity, View view) {
        // Passing true scrolls the view into sight at once, and the 100 ms settle lets the new
        // layout apply before its position is read.
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        app.settle(100);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The tap lands at the centre in window coordinates: a view at (40, 300) that is 100 wide
        // and 60 high is touched at (90, 330).
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        View decor = activity.getWindow().getDecorView();
        // Down and up at the same point, 50 ms apart, read as a tap rather than a drag.
        // Dispatching to the decor view sends them through the whole view tree, as a finger's
        // touch would be.
        decor.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        decor.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        app.settle(300);
    }

    /** Turns the record dialog's two wheels to whole.tenth and taps its OK. */
    private void record(String whole, String tenth) {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        WheelView left = (WheelView) dialog.findViewById(R.id.wheel_view_one);
        // The first wheel's index is the whole number minus one, and the second's is the tenth
        // digit: "77" and "5" give indexes 76 and 5, which read 77.5.
        left.setSeletion(Integer.parseInt(whole) - 1);
        ((WheelView) dialog.findViewById(R.id.wheel_view_two)).setSeletion(Integer.parseInt(tenth));
        app.tap(dialog.findViewById(R.id.dialog_ok));
    }

    @Test
    public void theGirthsDialTurnsToAGirthWithoutAnIntroduction() {
        for (String girth : new String[]{"Chest", "Waist", "Hip", "Thigh"}) {
            // Introductions are added for four girths only, so ARM has none.
            server.store.task("record_measure").introductions.add(new String[]{girth, "Measure at the widest point"});
        }
        Activity main = app.signIn(server, "13800138024", "secret123");
        app.tap(main, R.id.rlyt_weidu);
        Activity girths = app.next(main);
        app.settle(800);
        assertTrue(app.texts(girths).toString(), app.texts(girths).contains("Measure at the widest point"));
        ((AdapterView<?>) girths.findViewById(R.id.fancy_cover_flow)).setSelection(RecordDimensionActivity.DimensionType.ARM);
        app.settle(800);
        assertTrue(girths.findViewById(R.id.record_view).isShown());
    }

    @Test
    public void aWaistThenAHipRecordedOnOneDayAreBothKept() {
        Activity main = app.signIn(server, "13800138022", "secret123");
        Store.User user = server.store.userByPhone("13800138022");
        app.tap(main, R.id.rlyt_weidu);
        Activity girths = app.next(main);
        assertTrue(girths instanceof RecordDimensionActivity);
        app.settle(800);
        app.tap(girths, R.id.record_view);
        // The first girth shown is the waist, since this value is expected under the "waist" key.
        record("77", "5");
        app.settle(800);
        assertTrue(app.texts(girths).toString(), app.texts(girths).contains("77.5"));
        ((AdapterView<?>) girths.findViewById(R.id.fancy_cover_flow)).setSelection(RecordDimensionActivity.DimensionType.HIP);
        app.settle(800);
        app.tap(girths, R.id.record_view);
        record("95", "0");
        app.settle(800);
        // Both values must be in the same deed for today, so the hip record adds to the waist
        // record and does not replace it.
        Store.TaskDeed deed = server.store.deedOn(user.id, "record_measure", "done", Store.today());
        assertEquals("77.5", deed.values.get("waist"));
        assertEquals("95.0", deed.values.get("hip"));
    }
}
