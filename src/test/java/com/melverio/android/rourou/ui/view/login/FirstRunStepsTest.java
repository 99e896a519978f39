/*
 * Drives the first-run flow against a fresh StubServer for each test. Each test signs in, opens
 * RegisterSuccessfulActivity with the register flag extra, walks the gender step and four ruler
 * steps through bodyData and rule, then picks a tag and checks what follows. Results are read back
 * from server.store rather than from the screens, so each check covers data that actually reached
 * the server.
 */
package com.melverio.android.rourou.ui.view.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melverio.android.rourou.AppDriver;
import com.melverio.android.rourou.R;
import com.melverio.android.rourou.RootApp;
import com.melverio.android.rourou.ui.view.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

import stubserver.Store;
import stubserver.StubServer;

/** The first-run steps after registering: body data on the rulers, group tags, recommended groups. */
@RunWith(RobolectricTestRunner.class)
public class FirstRunStepsTest {

    /**
     * Used both to sign in and to look the user up in the store afterwards, so both uses must stay
     * the same.
     */
    private static final String PHONE = "13800138000";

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

    /** Scrolls a ruler step to the value (base + offset / scale, as the screens read it), then goes on. */
    private Activity rule(Activity step, int value, int base) {
        // Pixels per ruler unit depend on screen density: at density 3 the scale is 20, so an age
        // of 30 on a ruler based at 13 scrolls (30 - 13) * 20 = 340 pixels.
        float scale = 20.0F * step.getResources().getDisplayMetrics().density / 3.0F;
        step.findViewById(R.id.rsv_init).scrollTo(0, Math.round((value - base) * scale));
        app.settle(100);
        app.tap(step, R.id.tv_next);
        return app.next(step);
    }

    /** From the registration's done screen: male, 30 years, 170 cm, 80 kg, aiming at 65 kg; returns the tags step. */
    private Activity bodyData(Activity done) {
        app.tap(done, R.id.goto_body_info_text);
        Activity gender = app.next(done);
        app.tap(gender, R.id.iv_male);
        app.tap(gender, R.id.tv_next);
        // Innermost first: age 30 (base 13), height 170 (base 133), weight 80 and target weight 65
        // (both base 33). Each rule call returns the following step, and the last returns the tags
        // screen.
        return rule(rule(rule(rule(app.next(gender), 30, 13), 170, 133), 80, 33), 65, 33);
    }

    /**
     * Depth-first search for the first TextView whose text equals the string exactly, or null when
     * none below matches; for a view that is no ViewGroup, the instanceof test in the loop
     * condition ends the loop at once.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void bodyDataTagsAndAnApplicationToARecommendedGroupReachTheServer() {
        // A leader-owned group tagged Jog and Diet and a leaderless one tagged only Yoga, so the
        // recommendation can be shown to follow the picked tag.
        Store.User leader = server.store.addUser("13900139000", "secret123");
        server.store.addGroup("Morning runners", leader).labels = "Jog,Diet";
        server.store.addGroup("Yoga at home", null).labels = "Yoga";
        Activity main = app.signIn(server, PHONE, "secret123");
        Intent intent = new Intent(main, RegisterSuccessfulActivity.class);
        intent.putExtra("com.melverio.android.rourou.extra.ISREGISTER", true);
        Activity done = app.launch(RegisterSuccessfulActivity.class, intent);
        app.tap(done, R.id.goto_main_text);
        assertTrue(app.next(done) instanceof MainActivity);
        done = app.launch(RegisterSuccessfulActivity.class, intent); // shown again: the main screen closed the first
        Activity tags = bodyData(done);
        app.settle(1000);
        app.tap(tags, R.id.submit_tags_text);
        // Submitting with no tag picked must stop at this toast instead of moving on.
        assertEquals(RootApp.getContext().getString(R.string.api_group_tag_empty, 1), app.toast());
        app.tap(withText(tags.findViewById(R.id.register_select_tags_container), "Jog"));
        app.tap(tags, R.id.submit_tags_text);
        app.settle(1000);
        Activity groups = app.next(tags);
        app.settle(1000);
        View list = groups.findViewById(R.id.recommend_group_list_view);
        // Only the group whose labels include Jog is recommended.
        assertTrue(withText(list, "Morning runners") != null && withText(list, "Yoga at home") == null);
        // findViewById returns the first relation button in the list, here the Morning runners
        // row; the application must show up as one group message in the store.
        app.tap(list.findViewById(R.id.iv_group_relation));
        app.settle(1000);
        assertEquals(1, server.store.groupMessages.size());
        app.tap(groups, R.id.btn_right);
        assertTrue(app.next(groups) instanceof MainActivity);
        Store.User me = server.store.userByPhone(PHONE);
        assertEquals(1, me.sex);
        // The age ruler ends up as a birth year, so 30 years is stored as the current year minus
        // 30.
        assertEquals(String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - 30), me.birthYear);
        assertEquals("170", me.height);
        assertEquals(80, Double.parseDouble(me.weight), 0.01);
        assertEquals(65, Double.parseDouble(me.targetWeight), 0.01);
        assertEquals("Jog", server.store.userGroupTags.get(me.id));
    }

    @Test
    public void tagsSavedWhileThePersonStepsAwayStillLeadToTheRecommendedGroups() {
        server.store.addGroup("Morning runners", null).labels = "Jog";
        Activity main = app.signIn(server, PHONE, "secret123");
        Intent intent = new Intent(main, RegisterSuccessfulActivity.class);
        intent.putExtra("com.melverio.android.rourou.extra.ISREGISTER", true);
        Activity done = app.launch(RegisterSuccessfulActivity.class, intent);
        Activity tags = bodyData(done);
        app.settle(1000);
        app.tap(withText(tags.findViewById(R.id.register_select_tags_container), "Jog"));
        // The submit goes through the driver's step-away tap; the checks after it require the tag
        // to reach the store, the next screen to be the recommended groups and the submit button
        // to be enabled again.
        app.tapAndStepAway(tags, R.id.submit_tags_text);
        assertEquals("Jog", server.store.userGroupTags.get(server.store.userByPhone(PHONE).id));
        assertTrue(app.next(tags) instanceof RecommendGroupsActivity);
        assertTrue(tags.findViewById(R.id.submit_tags_text).isEnabled());
    }
}
