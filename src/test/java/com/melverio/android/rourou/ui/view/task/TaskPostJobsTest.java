/*
 * Covers writing a text record of a task. One test starts from a task just accomplished, the other
 * from the NewPostActivity chooser started directly. In both, the chooser's post_text option opens
 * TaskPostTextActivity, whose right button sends the text. The test then reads the last post in
 * the stub store to check that it is tied to the task. The first test follows on to
 * TaskCompleteActivity, where the new text is expected among the task's completers' posts.
 */
package com.melverio.android.rourou.ui.view.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.melverio.android.rourou.AppDriver;
import com.melverio.android.rourou.R;
import com.melverio.android.rourou.ui.view.tag.TaskPostTextActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Store;
import stubserver.StubServer;

/** Posting a record of a task, then its completers' posts. */
@RunWith(RobolectricTestRunner.class)
public class TaskPostJobsTest {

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
    public void aTextPostedAfterAccomplishingATaskShowsAmongItsCompletersPosts() {
        Store.Plan plan = server.store.addPlan("Water week", 7, "0", "habit", "Drink water");
        Store.User user = server.store.addUser("13800138041", "secret123");
        Store.PlanLog log = new Store.PlanLog();
        log.id = server.store.newId();
        log.userId = user.id;
        log.plan = plan;
        // Starting today makes today the plan's first day, with Drink water as its task.
        log.startDay = Store.today();
        server.store.planLogs.add(log);

        Activity main = app.signIn(server, "13800138041", "secret123");
        PlanJobsTest.tapRow(app, main, "Drink water");
        Activity detail = app.next(main);
        app.settle(700);
        // Accomplishing the task is what opens the post chooser taken next.
        app.tap(detail, R.id.report_view);
        app.settle(1500);
        Activity chooser = app.next(detail);
        app.tap(chooser, R.id.post_text);
        Activity text = app.next(chooser);
        assertTrue(text instanceof TaskPostTextActivity);
        // Sending with nothing typed is refused with a toast.
        app.tap(text, R.id.btn_right);
        assertEquals("Please enter some text", app.toast());

        app.type(text, R.id.et_input, "Two litres today");
        app.tap(text, R.id.btn_right);
        app.settle(800);
        // The newest post is the last in the store's list; its taskId must be the accomplished
        // task's id.
        Store.Post post = server.store.posts.get(server.store.posts.size() - 1);
        assertEquals(plan.tasks.get(0).id, post.taskId);
        Activity complete = app.next(text);
        assertTrue(complete instanceof TaskCompleteActivity);
        app.settle(800);
        assertTrue(app.texts(complete).toString(), app.texts(complete).contains("Two litres today"));
    }

    @Test
    public void theOlderPostChooserPostsATextForItsTask() {
        // The task is added on its own, outside any plan.
        Store.Task task = server.store.addTask("0", "habit", "Drink water");
        Activity main = app.signIn(server, "13800138042", "secret123");
        // The task's id is passed for both of the last two parameters.
        NewPostActivity.actionStart(main, task.name, task.type, task.id, task.id);
        Activity chooser = app.next(main);
        app.tap(chooser, R.id.post_text);
        // Choosing a text post finishes the chooser as the text screen opens.
        assertTrue(chooser.isFinishing());
        Activity text = app.next(chooser);
        assertTrue(text instanceof TaskPostTextActivity);
        app.type(text, R.id.et_input, "One litre");
        app.tap(text, R.id.btn_right);
        app.settle(800);
        Store.Post post = server.store.posts.get(server.store.posts.size() - 1);
        assertEquals(task.id, post.taskId);
        assertEquals("One litre", post.text);
    }
}
