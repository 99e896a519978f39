/*
 * Checks the guide that offers a new member a recommended group. The tests apply to that group,
 * show it when it has no leader, and give up on the guide. startServer seeds a leader nicknamed
 * Coach Li and one recommended group, Runners, before each test. openGuide signs in, launches
 * TaskJoinGroupActivity and waits for it to load. Both the rules dialog and the give-up dialog are
 * looked up in the fragment manager under TaskJoinGroupActivity.TAG.
 */
package com.melverio.android.rourou.ui.view.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DialogFragment;
import android.view.KeyEvent;
import android.widget.LinearLayout;

import com.melverio.android.rourou.AppDriver;
import com.melverio.android.rourou.R;
import com.melverio.android.rourou.ui.view.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Store;
import stubserver.StubServer;

/** Joining a group from the new member's guide (TaskJoinGroupActivity). */
@RunWith(RobolectricTestRunner.class)
public class TaskJoinGroupTest {

    private StubServer server;
    private final AppDriver app = new AppDriver();

    @Before
    public void startServer() throws Exception {
        server = new StubServer().start();
        Store.User leader = server.store.addUser("13900139000", "secret123");
        leader.nickname = "Coach Li";
        // Marked recommended so that the guide offers this group.
        server.store.addGroup("Runners", leader).recommended = true;
    }

    @After
    public void stopServer() {
        app.close();
        server.stop();
    }

    private Activity openGuide() {
        Activity main = app.signIn(server, "13800138000", "secret123");
        TaskJoinGroupActivity.actionStart(main);
        Activity guide = app.next(main);
        // One second lets the guide's group request return before the caller reads its texts.
        app.settle(1000);
        return guide;
    }

    @Test
    public void aNewMemberAppliesToARecommendedGroup() {
        Activity guide = openGuide();
        assertTrue(app.texts(guide).toString(), app.texts(guide).contains("Runners"));
        assertTrue(app.texts(guide).contains("Coach Li"));
        app.tap(guide, R.id.tv_join_group);
        // Tapping Join first shows a rules dialog; the application is sent from that dialog's
        // llyt_join_group row.
        DialogFragment rules = (DialogFragment) guide.getFragmentManager().findFragmentByTag(TaskJoinGroupActivity.TAG);
        app.tap(rules.getDialog().findViewById(R.id.llyt_join_group));
        app.settle(1500);
        // The application is the store's first group message and carries the applicant's id under
        // "userId".
        Store.GroupMessage application = server.store.groupMessages.get(0);
        assertEquals(server.store.userByPhone("13800138000").id, application.data.get("userId"));
        assertEquals(guide.getString(R.string.group_candidate_waiting), app.toast());
        assertTrue(guide.isFinishing());
    }

    @Test
    public void aGroupWithoutALeaderIsShownToo() {
        // With leaderId null the guide is still expected to list the group by name.
        server.store.groups.get(0).leaderId = null; // its leader stepped down
        Activity guide = openGuide();
        assertTrue(app.texts(guide).toString(), app.texts(guide).contains("Runners"));
    }

    @Test
    public void givingUpLeadsToThePlanTab() {
        Activity guide = openGuide();
        // Back is delivered as a key-up straight to the activity, which answers with a give-up
        // dialog rather than closing.
        guide.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        app.settle(300);
        DialogFragment giveUp = (DialogFragment) guide.getFragmentManager().findFragmentByTag(TaskJoinGroupActivity.TAG);
        // The first child of the options layout is the give-up choice; it opens MainActivity and
        // finishes the guide.
        app.tap(((LinearLayout) giveUp.getDialog().findViewById(R.id.llyt_dialog_options)).getChildAt(0));
        app.settle(300);
        assertTrue(app.next(guide) instanceof MainActivity);
        assertTrue(guide.isFinishing());
    }
}
