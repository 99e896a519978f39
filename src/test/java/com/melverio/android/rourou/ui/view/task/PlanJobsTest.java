/*
 * Robolectric tests of the plan flows: today's tasks on the home tab, choosing, starting, buying
 * and giving up a plan, its report, and the libraries of plans and single tasks. Before each test
 * a fresh StubServer is seeded with one recommended free plan of 21 days with two tasks, which
 * most tests then reach by title. The static helpers find the shown ListView that holds a text,
 * tap the row that holds it, and gather the trimmed texts of shown views. Tests check screens,
 * toasts and dialogs, and the store's current plan, which changes only after start or give-up
 * succeeds.
 */
package com.melverio.android.rourou.ui.view.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.melverio.android.rourou.AppDriver;
import com.melverio.android.rourou.R;
import com.melverio.android.rourou.constant.Preferences;
import com.melverio.android.rourou.ui.view.MainActivity;
import com.melverio.android.rourou.util.PreferenceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.Store;
import stubserver.StubServer;

/** The home tab's plan list and choosing a plan. */
@RunWith(RobolectricTestRunner.class)
public class PlanJobsTest {

    private StubServer server;
    private final AppDriver app = new AppDriver();
    /**
     * Rebuilt before every test; tests compare store results against this instance.
     */
    private Store.Plan plan;

    @Before
    public void startServer() throws Exception {
        server = new StubServer().start();
        // The trailing strings pair a kind with a task title: food with "Eat breakfast", sport
        // with "Walk 30 minutes". A price of "0" keeps the plan free, unlike the "99" paid plans
        // below.
        plan = server.store.addPlan("Slim in 21 days", 21, "0", "food", "Eat breakfast", "sport", "Walk 30 minutes");
        plan.recommended = true;
    }

    @After
    public void stopServer() {
        app.close();
        server.stop();
    }

    /** Taps the row of a list on the screen that shows the text. */
    public static void tapRow(AppDriver app, Activity activity, String text) {
        // Fails with the missing text in the message when no shown list holds it.
        ListView list = findList(activity.getWindow().getDecorView(), text);
        assertNotNull("no row " + text, list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (textsOf(row).contains(text)) {
                // Children hold only the visible rows, so the adapter position is the first
                // visible position plus the child index: with row 3 first visible, child 2 is
                // position 5.
                int position = list.getFirstVisiblePosition() + i;
                app.tapItem(list, position);
                // If no visible child holds the text, the method returns without tapping.
                app.settle(500);
                return;
            }
        }
    }

    private static ListView findList(View view, String text) {
        // Searches depth first from this view and returns the first shown ListView whose texts
        // hold the text, so an outer list wins over a list nested inside it; it returns null when
        // none matches.
        if (view instanceof ListView && view.isShown() && textsOf(view).contains(text)) {
            return (ListView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ListView found = findList(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static java.util.List<String> textsOf(View view) {
        java.util.List<String> texts = new java.util.ArrayList<>();
        // Only shown TextViews count, and buttons among them since Button extends TextView.
        // Because isShown also needs every ancestor visible, texts under a hidden parent are
        // skipped. Each text is trimmed, so matches ignore surrounding spaces.
        if (view.isShown() && view instanceof android.widget.TextView) {
            texts.add(((android.widget.TextView) view).getText().toString().trim());
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                texts.addAll(textsOf(((android.view.ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    @Test
    public void theHomeTabListsTodaysTasksOfTheChosenPlan() {
        Store.User user = server.store.addUser("13800138001", "secret123");
        Store.PlanLog log = new Store.PlanLog();
        log.id = server.store.newId();
        log.userId = user.id;
        log.plan = plan;
        // Starting two days ago makes today day 3, as "Day 3 of 21" shows.
        log.startDay = Store.today() - 2;
        server.store.planLogs.add(log);
        Store.TaskDeed done = new Store.TaskDeed();
        done.userId = user.id;
        done.task = plan.tasks.get(0);
        done.day = Store.today();
        // A deed for the first task today gives "Punched 1/2", one of the plan's two tasks.
        server.store.deeds.add(done);

        Activity main = app.signIn(server, "13800138001", "secret123");
        assertTrue(main instanceof MainActivity);
        java.util.List<String> texts = app.texts(main);
        assertTrue(texts.toString(), texts.contains("Slim in 21 days"));
        assertTrue(texts.toString(), texts.contains("Eat breakfast") && texts.contains("Walk 30 minutes"));
        assertTrue(texts.contains("Day 3 of 21") && texts.contains("Punched 1/2"));

        // one task is left: punching shows the code's own message instead
        app.tap(main, R.id.btn_punch);
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // With one task still open, punching shows a dialog saying how many tasks are left instead
        // of punching.
        assertTrue(textsOf(dialog.getWindow().getDecorView()).toString().contains("1 tasks left"));
    }

    @Test
    public void aNewUserSeesTheRecommendedFreePlansAndOpensOne() {
        // A paid plan, priced "99", must not appear among the plans offered to a new user.
        server.store.addPlan("Paid coaching", 30, "99", "habit", "Drink water");
        app.signIn(server, "13800138002", "secret123");
        // the registration's last step turns this on; then the main screen opens
        PreferenceUtils.setBoolean(RuntimeEnvironment.getApplication(), Preferences.SHOW_NEW_GUIDE_CHOOSE_PLAN, true, false);
        // Launched with a null intent, after sign-in and with the guide flag set.
        Activity main = app.launch(MainActivity.class, null);
        java.util.List<String> texts = app.texts(main);
        assertTrue(texts.toString(), texts.contains("Slim in 21 days"));
        assertTrue(!texts.contains("Paid coaching"));

        tapRow(app, main, "Slim in 21 days");
        Activity detail = app.next(main);
        assertTrue(detail instanceof PlanDetailActivity);
        assertTrue(app.texts(detail).contains("Eat breakfast"));
    }

    @Test
    public void aPlanChosenFromTheLibraryShowsOnTheHomeTabAndCanBeGivenUp() {
        Activity main = app.signIn(server, "13800138003", "secret123");
        Store.User user = server.store.userByPhone("13800138003");
        app.tap(main, R.id.ibtn_right);
        Activity library = app.next(main);
        assertTrue(library instanceof ChoosePlanActivity);
        tapRow(app, library, "Slim in 21 days");
        Activity detail = app.next(library);
        app.settle(700);
        // Starting the plan must toast "Plan started" and make this plan the user's current plan
        // in the store.
        app.tap(detail, R.id.btn_progress);
        assertEquals("Plan started", app.toast());
        assertEquals(plan, server.store.currentPlan(user.id).plan);
        main = app.next(detail);
        assertTrue(app.texts(main).contains("Day 1 of 21"));

        // give it up from its detail, opened from the home tab's card
        app.tap(main, R.id.rlyt_a_suit_of_solution);
        detail = app.next(main);
        app.settle(700);
        app.tap(detail, R.id.ibtn_more);
        android.widget.PopupMenu menu = org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu();
        // Calls the popup's item listener directly with the give_up item, as if that menu entry
        // had been chosen.
        org.robolectric.Shadows.shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.give_up));
        app.settle(300);
        // The confirm dialog is the DialogFragment stored under PlanDetailActivity.TAG; its first
        // option gives the plan up.
        View dialog = ((android.app.DialogFragment) detail.getFragmentManager().findFragmentByTag(PlanDetailActivity.TAG)).getDialog().getWindow().getDecorView();
        app.tap(((android.view.ViewGroup) dialog.findViewById(R.id.llyt_dialog_options)).getChildAt(0));
        app.settle(500);
        assertNull(server.store.currentPlan(user.id));
        assertTrue(detail.isFinishing());
    }

    @Test
    public void aFinishedPlanOpensItsReport() {
        Store.User user = server.store.addUser("13800138004", "secret123");
        Store.PlanLog log = new Store.PlanLog();
        log.id = server.store.newId();
        log.userId = user.id;
        log.plan = plan;
        // A start 21 days back, with one punched day, makes the home tab's card open the plan's
        // report instead of its detail.
        log.startDay = Store.today() - 21;
        log.punchedDays.add(log.startDay);
        server.store.planLogs.add(log);
        Activity main = app.signIn(server, "13800138004", "secret123");
        app.tap(main, R.id.rlyt_a_suit_of_solution);
        Activity report = app.next(main);
        assertTrue(report instanceof PlanReportActivity);
        java.util.List<String> texts = app.texts(report);
        assertTrue(texts.toString(), texts.contains("You finished Slim in 21 days") && texts.contains("4%"));
    }

    @Test
    public void hotPlansAndTasksLeadToTheSingleTasksByKind() {
        server.store.addTask("0", "habit", "Drink water");
        server.store.addTask("0", "sport", "Skip rope");
        Activity main = app.signIn(server, "13800138005", "secret123");
        // Started through the activity's own actionStart helper rather than a tap.
        SelectPlanActivity.actionStart(main);
        Activity hot = app.next(main);
        app.settle(500);
        assertTrue(app.texts(hot).toString(), app.texts(hot).containsAll(java.util.Arrays.asList("Slim in 21 days", "Drink water")));
        tapRow(app, hot, "Drink water");
        Activity task = app.next(hot);
        assertTrue(task instanceof TaskHabitDetailActivity);
        app.back(task, hot);

        app.tap(hot, R.id.rlyt_single_task);
        Activity single = app.next(hot);
        assertTrue(single instanceof SingleTaskActivity);
        app.settle(800);
        // Tapping group 0 of the expandable list opens the "habit" kind, so its task "Drink water"
        // is shown.
        android.widget.ExpandableListView kinds = single.findViewById(android.R.id.list);
        app.tapItem(kinds, 0);
        app.settle(500);
        assertTrue(app.texts(single).toString(), app.texts(single).containsAll(java.util.Arrays.asList("habit", "Drink water")));
    }

    @Test
    public void theTaskRepositoryAndTheNewUsersPlanScreenListThePlans() {
        server.store.addTask("0", "habit", "Drink water");
        Activity main = app.signIn(server, "13800138006", "secret123");
        TaskRepositoryActivity.actionStart(main);
        Activity repository = app.next(main);
        app.settle(800);
        assertTrue(app.texts(repository).toString(), app.texts(repository).containsAll(java.util.Arrays.asList("Plans", "Single tasks", "Slim in 21 days")));
        tapRow(app, repository, "Slim in 21 days");
        // A plan row in the repository opens its detail like the library does.
        assertTrue(app.next(repository) instanceof PlanDetailActivity);
        ((android.support.v4.view.ViewPager) repository.findViewById(R.id.task_responsitory_flyt_content)).setCurrentItem(1);
        app.settle(800);
        assertTrue(app.texts(repository).toString(), app.texts(repository).contains("habit"));

        // With "is_new_user" set, PlanActivity lists the plans, and Back from it must lead to
        // MainActivity.
        PreferenceUtils.setBoolean(RuntimeEnvironment.getApplication(), "is_new_user", true, false);
        PlanActivity.actionStart(main);
        Activity plans = app.next(main);
        app.settle(800);
        assertTrue(app.texts(plans).toString(), app.texts(plans).contains("Slim in 21 days"));
        // The Back key is sent straight to onKeyDown, so the activity's own key handling decides
        // where it goes.
        plans.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        assertTrue(app.next(plans) instanceof MainActivity);
    }

    @Test
    public void aBoughtPlanStartsAfterItsUsageNotice() {
        Store.Plan paid = server.store.addPlan("Knees coaching 21 days", 30, "99", "habit", "Drink water");
        paid.usageNotice = "Coaching runs 30 days";
        Activity main = app.signIn(server, "13800138008", "secret123");
        Store.User user = server.store.userByPhone("13800138008");
        // Marking the plan bought before starting sends it to the usage notice and not to the pay
        // page.
        server.store.boughtPlans.put(user.id, new java.util.HashSet<>(java.util.Arrays.asList(paid.id)));
        Activity detail = startFromItsDetail(main, "Knees coaching 21 days");
        // The notice is the DialogFragment under PlanDetailActivity.TAG and must show the plan's
        // usageNotice text.
        android.app.Dialog notice = ((android.app.DialogFragment) detail.getFragmentManager().findFragmentByTag(PlanDetailActivity.TAG)).getDialog();
        assertTrue(textsOf(notice.getWindow().getDecorView()).contains("Coaching runs 30 days"));
        // Confirming the notice is what starts the plan.
        app.tap(notice.findViewById(R.id.tv_confirm));
        assertEquals("Plan started", app.toast());
        assertEquals(paid, server.store.currentPlan(user.id).plan);
        main = app.next(detail);
        assertTrue(app.texts(main).contains("Day 1 of 30"));
        // its detail, opened from the home tab's card: Back, the title (on one line), Help and More stand apart
        app.tap(main, R.id.rlyt_a_suit_of_solution);
        detail = app.next(main);
        app.settle(700);
        android.widget.TextView title = (android.widget.TextView) detail.findViewById(R.id.tv_title);
        View help = detail.findViewById(R.id.ibtn_customer_service);
        View more = detail.findViewById(R.id.ibtn_more);
        assertTrue(title.getText().toString().startsWith("Knees") && help.isShown() && more.isShown());
        // Back, title, Help and More must sit left to right without overlap, and the long title
        // must fit on one line.
        assertTrue(detail.findViewById(R.id.ibtn_back).getRight() <= title.getLeft() && title.getRight() <= help.getLeft()
                && help.getRight() <= more.getLeft() && title.getLineCount() == 1);
    }

    @Test
    public void startingAPaidPlanOpensItsPayPageAndItsDetailShowsItBoughtAfterPaying() {
        Store.Plan paid = server.store.addPlan("Paid coaching", 30, "99", "habit", "Drink water");
        paid.buyUrl = "https://pay.example/coaching";
        Activity main = app.signIn(server, "13800138007", "secret123");
        Activity detail = startFromItsDetail(main, "Paid coaching");
        Activity pay = app.next(detail);
        assertTrue(pay instanceof PayActivity);
        assertTrue(app.texts(pay).contains("Paid coaching"));
        // The pay page loads the plan's buyUrl in its WebView.
        assertEquals("https://pay.example/coaching",
                org.robolectric.Shadows.shadowOf((android.webkit.WebView) pay.findViewById(R.id.wv_pay)).getLastLoadedUrl());
        Store.User user = server.store.userByPhone("13800138007");
        // Opening the pay page alone does not start the plan.
        assertNull(server.store.currentPlan(user.id));
        // the shop takes the payment; back from the pay page, the detail shows the plan bought
        assertEquals("Buy", ((android.widget.TextView) detail.findViewById(R.id.btn_progress)).getText().toString());
        // Marking the plan bought while the pay page is open; the detail must show "Bought, start"
        // after Back, so it reads the bought state again when it returns.
        server.store.boughtPlans.put(user.id, new java.util.HashSet<>(java.util.Arrays.asList(paid.id)));
        app.back(pay, detail);
        app.settle(700);
        assertEquals("Bought, start", ((android.widget.TextView) detail.findViewById(R.id.btn_progress)).getText().toString());
        // its customer service: a chat with the service account, about this plan
        app.tap(detail, R.id.ibtn_customer_service);
        Activity chat = app.next(detail);
        app.settle(500);
        assertTrue(app.texts(chat).toString(), app.texts(chat).containsAll(java.util.Arrays.asList("Customer service", "Paid coaching")));
        // Back, beside Help on the not-started plan, goes back
        app.back(chat, detail);
        // Back is pressed with a dispatched touch at the button's centre instead of app.tap.
        BodyRecordJobsTest.touch(app, detail, detail.findViewById(R.id.ibtn_back));
        assertTrue(detail.isFinishing());
    }

    /** Opens the plan library from the Today tab, then the plan's detail, and taps its start button. */
    private Activity startFromItsDetail(Activity main, String title) {
        app.tap(main, R.id.ibtn_right);
        Activity library = app.next(main);
        tapRow(app, library, title);
        Activity detail = app.next(library);
        app.settle(700);
        app.tap(detail, R.id.btn_progress);
        // Returns right after tapping start, so callers look at what the tap opened: a pay page, a
        // notice dialog or the started plan.
        return detail;
    }
}
