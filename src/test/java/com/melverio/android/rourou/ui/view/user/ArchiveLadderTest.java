/*
 * Each test starts a StubServer, clears LocationBiz's static instance by reflection and signs in.
 * It then drives UserArchiveActivity's pickers: the sex dialog, the province and city screens and
 * the weight wheels. One test starts from UserLadderActivity, which opens the archive and updates
 * its BMI text when the result comes back. Assertions check the stored user's sex, area code and
 * weight. The city property set by one test is cleared after every test.
 */
package com.melverio.android.rourou.ui.view.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.melverio.android.rourou.AppDriver;
import com.melverio.android.rourou.R;
import com.melverio.android.rourou.RootApp;
import com.melverio.android.rourou.biz.LocationBiz;
import com.melverio.android.rourou.db.bean.Area;

import kankan.wheel.widget.WheelView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import stubserver.Store;
import stubserver.StubServer;

/** The body archive with its sex, area and weight pickers, and the BMI ladder that follows it. */
@RunWith(RobolectricTestRunner.class)
public class ArchiveLadderTest {

    private static final String PHONE = "13800138000";

    private StubServer server;
    private final AppDriver app = new AppDriver();

    @Before
    public void startServer() throws Exception {
        server = new StubServer().start();
        // LocationBiz keeps its instance (on the event bus and database of an earlier test) for good
        Field instance = LocationBiz.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        // The field is static, hence the null receiver.
        instance.set(null, null);
    }

    @After
    public void stopServer() {
        app.close();
        server.stop();
        // Clears the located city so it cannot reach a later test.
        System.clearProperty(LocationClient.PROPERTY_CITY);
    }

    /** Hands the result the screen finished with to the screen that asked for it, as the system would. */
    private void back(Activity from, Activity to) {
        app.backWithResult(from, to);
        app.settle(500);
    }

    /** Taps the area row with this name on a province or city list, once the list has it. */
    private void pick(Activity screen, String name) {
        ListView list = (ListView) screen.findViewById(R.id.lv_area);
        // Up to 20 passes with a 500 ms settle after each miss, then fails naming the screen.
        for (int tries = 0; tries < 20; tries++, app.settle(500)) {
            // Starts at 1 because position 0 is not an Area row.
            for (int i = 1; i < list.getCount(); i++) {
                if (name.equals(((Area) list.getItemAtPosition(i)).getName())) {
                    app.tapItem(list, i);
                    app.settle(500);
                    return;
                }
            }
        }
        throw new AssertionError(name + " not on " + screen);
    }

    /** Whether the screen shows the text within a few seconds (the area lookups run in the background). */
    private boolean shows(Activity screen, String text) {
        for (int tries = 0; tries < 20 && !app.texts(screen).contains(text); tries++) {
            app.settle(500);
        }
        // Checked again after the loop, so a text that never appears yields false rather than an
        // error.
        return app.texts(screen).contains(text);
    }

    private void weigh(Activity archive, int kilos, int tenths) {
        app.tap(archive, R.id.fragment_archive_current_weight);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((WheelView) dialog.findViewById(R.id.integer_wheel)).setCurrentItem(kilos - 25);
        ((WheelView) dialog.findViewById(R.id.decimal_wheel)).setCurrentItem(tenths);
        app.tap(dialog.findViewById(R.id.confirm));
    }

    @Test
    public void iSaveMyBodyDataThroughItsPickers() {
        // With this located city, the province list is expected to show the area_unsupported
        // notice.
        System.setProperty(LocationClient.PROPERTY_CITY, "Atlantis,Poseidonia");
        app.signIn(server, PHONE, "secret123");
        Activity archive = app.launch(UserArchiveActivity.class, new Intent(RootApp.getContext(), UserArchiveActivity.class));
        app.settle(1000);
        // Saving before an area is chosen is refused with the str_toast_area toast.
        app.tap(archive, R.id.btn_right);
        assertEquals(archive.getString(R.string.str_toast_area), app.toast());

        app.tap(archive, R.id.fragment_archive_sex);
        app.tap(ShadowDialog.getLatestDialog().findViewById(R.id.rbtn_male));
        app.tap(archive, R.id.fragment_archive_area);
        Activity provinces = app.next(archive);
        app.settle(1000);
        assertTrue(shows(provinces, archive.getString(R.string.area_unsupported)));
        pick(provinces, "广东省");
        Activity cities = app.next(provinces);
        app.settle(1000);
        pick(cities, "深圳市");
        // Results go back in order: the city screen to the province screen, then the province
        // screen to the archive.
        back(cities, provinces);
        back(provinces, archive);
        weigh(archive, 72, 0);
        assertTrue(shows(archive, "深圳市"));
        app.tap(archive, R.id.btn_right);
        app.settle(1500);

        Store.User me = server.store.userByPhone(PHONE);
        assertEquals(1, me.sex);
        // Picking 深圳市 stores its code "440300", and the male button gives sex 1.
        assertEquals("440300", me.area);
        assertEquals(72, Double.parseDouble(me.weight), 0.01);
        assertTrue(archive.isFinishing());
    }

    @Test
    public void myLadderFollowsTheArchiveISave() {
        app.signIn(server, PHONE, "secret123");
        Activity ladder = app.launch(UserLadderActivity.class, new Intent(RootApp.getContext(), UserLadderActivity.class));
        TextView bmi = (TextView) ladder.findViewById(R.id.fragment_ladder_bmi_text);
        // Before anything is saved, the ladder shows the normal-range text for the stub user's
        // existing data.
        assertEquals(ladder.getString(R.string.text_guide_ladder_bmi_normal, 23.4f), bmi.getText().toString());

        app.tap(ladder, R.id.btn_right);
        Activity archive = app.next(ladder);
        app.settle(1000);
        // The stub user already has 杭州市, so saving without picking an area keeps "330100".
        assertTrue(shows(archive, "杭州市"));
        weigh(archive, 80, 0);
        app.tap(archive, R.id.btn_right);
        app.settle(1500);
        back(archive, ladder);
        // After the archive returns with 80 kg, the same view shows the obese text.
        assertEquals(ladder.getString(R.string.text_guide_ladder_bmi_obese, 31.3f), bmi.getText().toString());
        assertEquals("330100", server.store.userByPhone(PHONE).area);
    }

    @Test
    public void aWeightWithTenthsStaysWhenTheArchiveIsSavedAgain() {
        app.signIn(server, PHONE, "secret123");
        // The first round saves 72.2. The second reopens the archive and confirms the picker
        // unchanged, so it must start at 72.2; if the tenths were lost, the second assertion would
        // fail.
        for (int tenths : new int[] {2, -1}) {
            Activity archive = app.launch(UserArchiveActivity.class, new Intent(RootApp.getContext(), UserArchiveActivity.class));
            assertTrue(shows(archive, "杭州市"));
            if (tenths < 0) {
                // opened again, the picker starts at the saved weight: confirmed as it stands
                app.tap(archive, R.id.fragment_archive_current_weight);
                app.tap(ShadowDialog.getLatestDialog().findViewById(R.id.confirm));
            } else {
                weigh(archive, 72, tenths);
            }
            app.tap(archive, R.id.btn_right);
            app.settle(1500);
            assertTrue(archive.isFinishing());
            assertEquals(72.2, Double.parseDouble(server.store.userByPhone(PHONE).weight), 0.01);
        }
    }
}
