package com.melverio.android.rourou;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.android.volley.RequestQueue;
import com.melverio.android.rourou.ui.view.login.LoginActivity;

import de.greenrobot.event.EventBus;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** Drives the app as a person would: starts screens the way the app starts them, waits, types, taps. */
public class AppDriver {

    /** The app's singletons, and the chat stand-ins': one app lives per test, so each test starts them afresh. */
    private static final String[] SINGLETONS = {"biz.AccountBiz", "biz.ChannelBiz", "biz.GroupBiz", "biz.InformationBiz",
            "biz.LocationBiz", "biz.MessageBiz", "biz.OperationBiz", "biz.RequestUtil", "biz.ScoreBiz", "biz.TagBiz", "biz.TaskBiz", "biz.ThemeBiz", "biz.TopicBiz",
            "biz.UserInfoBiz", "manager.MessageStatisticsManager", "manager.SynchronizeDataManager",
            "net.HttpClientManager", "net.RequestManager", "ui.view.chat.AvatarManager", "ui.view.chat.EMChatHelper",
            "ui.view.chat.EaseUI", "ui.view.login.LoginRegisterBiz", "com.easemob.chat.EMChatManager",
            "com.easemob.chat.EMContactManager", "com.alibaba.wukong.im.IMEngine"};

    private final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();
    private int shots;

    public AppDriver() {
        try {
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
            for (String name : SINGLETONS) {
                for (Field field : Class.forName(name.startsWith("com.") ? name : "com.melverio.android.rourou." + name).getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    if (Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers) && !field.getType().isPrimitive()) {
                        field.setAccessible(true);
                        Object value = field.get(null);
                        if (value instanceof RequestQueue) {
                            ((RequestQueue) value).stop();
                        }
                        field.set(null, null);
                    }
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public <T extends Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).create();
        T activity = controller.get();
        View decor = activity.getWindow().getDecorView();
        // getCurrentFocus() answers the view that holds the focus, as on a device (Robolectric's answers what a test set)
        decor.getViewTreeObserver().addOnGlobalFocusChangeListener((was, now) -> shadowOf(activity).setCurrentFocus(now));
        // As on a device, a screen that finishes while it is created is never started.
        if (!activity.isFinishing()) {
            controller.start().postCreate(null).resume().visible().windowFocusChanged(true);
            shadowOf(activity).setCurrentFocus(decor.findFocus());
        }
        controllers.add(controller);
        settle(300);
        return activity;
    }

    /** Closes every screen it started, so that nothing of one test listens on in the next. */
    public void close() {
        for (ActivityController<? extends Activity> controller : controllers) {
            try {
                controller.close(); // pauses and stops only what is not yet paused and stopped, then destroys
            } catch (RuntimeException e) {
                // a screen that had already finished
            }
        }
        controllers.clear();
    }

    /** Lets ms of the app's time pass, giving its background work (network, events) time to answer. */
    public void settle(long ms) {
        for (long t = 0; t < ms; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(15);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        // then, as a person waits for a spinner, until the app's network requests have been answered
        for (int i = 0; i < 100 && volleyBusy(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean volleyBusy() {
        try {
            Field queueField = Class.forName("com.melverio.android.rourou.net.RequestManager").getDeclaredField("sRequestQueue");
            queueField.setAccessible(true);
            Object queue = queueField.get(null);
            if (queue == null) {
                return false;
            }
            Field current = RequestQueue.class.getDeclaredField("mCurrentRequests");
            current.setAccessible(true);
            java.util.Set<?> requests = (java.util.Set<?>) current.get(queue);
            synchronized (requests) {
                return !requests.isEmpty();
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Starts the screen that the given one asked for, as the system would with the intent's flags and the
     * manifest's launch mode: CLEAR_TOP (or a singleTask screen) finishes the screens above an instance already
     * there and hands it the intent (with SINGLE_TOP, or a singleTop or singleTask screen), or else finishes and
     * makes it anew; without CLEAR_TOP, SINGLE_TOP or a singleTop screen hands the intent to the same screen in
     * front; NEW_TASK with CLEAR_TASK finishes every screen. The one it covers loses the focus and is paused before,
     * then stopped (unless the new one is a dialog or see-through), or destroyed if it finished; null if it asked
     * for none.
     */
    public Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || intent.getComponent() == null) {
            return null;
        }
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            int flags = intent.getFlags();
            int mode = from.getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode;
            ActivityController<? extends Activity> covered = controller(from);
            if (covered != null && stage(from) == Stage.RESUMED) {
                covered.windowFocusChanged(false).pause();
            }
            boolean clearTask = (flags & Intent.FLAG_ACTIVITY_NEW_TASK) != 0 && (flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0;
            List<ActivityController<? extends Activity>> finished = new ArrayList<>();
            ActivityController<? extends Activity> target = null;
            if (clearTask || (flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 || mode == ActivityInfo.LAUNCH_SINGLE_TASK) {
                for (int i = controllers.size() - 1; i >= 0 && target == null; i--) {
                    Activity screen = controllers.get(i).get();
                    if (!clearTask && screen.getClass() == type && !screen.isFinishing()) {
                        target = controllers.get(i);
                    } else {
                        finished.add(controllers.get(i));
                    }
                }
                if (target == null && !clearTask) {
                    finished.clear(); // none there: nothing is cleared
                }
            } else if (from.getClass() == type && covered != null && !from.isFinishing()
                    && ((flags & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0 || mode == ActivityInfo.LAUNCH_SINGLE_TOP)) {
                target = covered; // the same screen in front takes the intent
            }
            Activity next;
            if (target != null && ((flags & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0 || mode != ActivityInfo.LAUNCH_MULTIPLE)) {
                target.newIntent(intent);
                if (stage(target.get()) == Stage.STOPPED) {
                    target.restart();
                }
                next = target.resume().windowFocusChanged(true).get();
                settle(300);
            } else {
                if (target != null) {
                    finished.add(target);
                }
                next = launch(type, intent);
            }
            for (ActivityController<? extends Activity> controller : finished) {
                controller.get().finish();
                controller.close(); // pauses and stops only what is not yet paused and stopped, then destroys
            }
            TypedArray window = next.obtainStyledAttributes(new int[]{android.R.attr.windowIsTranslucent, android.R.attr.windowIsFloating});
            if (covered != null && from.isFinishing()) {
                covered.close();
            } else if (covered != null && stage(from) == Stage.PAUSED && !window.getBoolean(0, false) && !window.getBoolean(1, false)) {
                covered.stop();
            }
            return next;
        } catch (ClassNotFoundException | PackageManager.NameNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private ActivityController<? extends Activity> controller(Activity activity) {
        for (ActivityController<? extends Activity> controller : controllers) {
            if (controller.get() == activity) {
                return controller;
            }
        }
        return null;
    }

    private static Stage stage(Activity activity) {
        return ActivityLifecycleMonitorRegistry.getInstance().getLifecycleStageOf(activity);
    }

    /**
     * Goes back from screen to the one under it, as the back key does: screen loses the focus and is paused, the
     * one under it is restarted if stopped, resumed and given the focus, then screen is stopped and destroyed.
     */
    public void back(Activity screen, Activity under) {
        screen.finish();
        ActivityController<? extends Activity> left = controller(screen);
        if (stage(screen) == Stage.RESUMED) {
            left.windowFocusChanged(false).pause();
        }
        Stage stage = stage(under);
        if (stage == Stage.STOPPED) {
            controller(under).restart(); // which starts it too
        }
        if (stage != Stage.RESUMED) {
            controller(under).resume();
        }
        controller(under).windowFocusChanged(true);
        left.close();
        settle(500);
    }

    /**
     * Signs in through the login screen as a person would, with an account the server holds (added
     * when it does not hold it yet); returns the screen the login leads to.
     */
    public Activity signIn(StubServer server, String phone, String password) {
        if (server.store.userByPhone(phone) == null) {
            server.store.addUser(phone, password);
        }
        Activity login = launch(LoginActivity.class, null);
        type(login, R.id.et_input_number, phone);
        type(login, R.id.et_input_password, password);
        tap(login, R.id.btn_login);
        // the answer comes over the network: wait until the login has led somewhere, 5 s at most
        for (int i = 0; i < 20 && shadowOf(login).peekNextStartedActivity() == null; i++) {
            settle(250);
        }
        return next(login);
    }

    public void tap(Activity activity, int id) {
        View view = activity.findViewById(id);
        if (view == null) {
            throw new AssertionError("no view " + activity.getResources().getResourceEntryName(id) + " on " + activity);
        }
        tap(view);
    }

    /** Taps a view as a finger would: only one a person can see and touch (shown, enabled, with a size, as is all around it). */
    public void tap(View view) {
        reachable(view);
        view.performClick();
        settle(500);
    }

    public void tapAndStepAway(Activity activity, int id) {
        tapAndStepAway(activity, activity.findViewById(id));
    }

    /**
     * Taps a view of screen, then at once, before the app's answer comes, leaves the screen for a moment (as the home
     * key does: it is paused and stopped, the main thread not let run in between) while the answer comes, and goes
     * back to it (restarted, resumed, given the focus).
     */
    public void tapAndStepAway(Activity screen, View view) {
        reachable(view);
        view.performClick();
        ActivityController<? extends Activity> left = controller(screen);
        left.pause().stop(); // windowFocusChanged would let the main thread run, and so the answer come first
        settle(1500);
        left.restart().resume().windowFocusChanged(true);
        settle(300);
    }

    /** Taps the row at position (headers counted) of a list or grid, scrolling it into sight first as a person would. */
    public void tapItem(AdapterView<?> list, int position) {
        list.performItemClick(row(list, position), position, list.getItemIdAtPosition(position));
        settle(500);
    }

    /** Presses and holds the row at position of a list, scrolling it into sight first. */
    public void holdItem(AdapterView<?> list, int position) {
        list.getOnItemLongClickListener().onItemLongClick(list, row(list, position), position, list.getItemIdAtPosition(position));
        settle(500);
    }

    /**
     * A finger drags the list up by dy px (down for a negative dy) in slow steps, then holds still and lets go,
     * so that the list rests there; the app's answers to what that asks for are not waited for (settle does that).
     */
    public void drag(AbsListView list, int dy) {
        drag(list, dy, false);
    }

    /** Drags the list up, a half of its height at a time, until its last row (no footer) starts to show; see drag. */
    public void scrollToEnd(AbsListView list) {
        for (int i = 0; i < 100 && !lastRowShows(list); i++) {
            drag(list, list.getHeight() / 2, true);
        }
    }

    private static boolean lastRowShows(AbsListView list) {
        int footers = list instanceof ListView ? ((ListView) list).getFooterViewsCount() : 0;
        return list.getLastVisiblePosition() >= list.getCount() - footers - 1;
    }

    private void drag(AbsListView list, int dy, boolean toLastRow) {
        reachable(list);
        int[] at = new int[2];
        list.getLocationInWindow(at);
        float x = at[0] + list.getWidth() / 2f;
        float y = at[1] + list.getHeight() / 2f + dy / 2f;
        long down = SystemClock.uptimeMillis();
        long t = down;
        int moved = 0;
        View screen = list.getRootView();
        screen.dispatchTouchEvent(MotionEvent.obtain(down, t, MotionEvent.ACTION_DOWN, x, y, 0));
        while (moved != dy && !(toLastRow && lastRowShows(list))) {
            moved += dy > 0 ? Math.min(10, dy - moved) : Math.max(-10, dy - moved);
            t += 50;
            screen.dispatchTouchEvent(MotionEvent.obtain(down, t, MotionEvent.ACTION_MOVE, x, y - moved, 0));
        }
        screen.dispatchTouchEvent(MotionEvent.obtain(down, t + 500, MotionEvent.ACTION_MOVE, x, y - moved, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(down, t + 500, MotionEvent.ACTION_UP, x, y - moved, 0));
    }

    /** The row at position of a list as it shows on the screen, scrolled into sight first as a person would. */
    public View row(AdapterView<?> list, int position) {
        reachable(list);
        if (position < list.getFirstVisiblePosition() || position > list.getLastVisiblePosition()) {
            list.setSelection(position);
            settle(100);
        }
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        if (row == null) {
            throw new AssertionError("a person can't tap row " + position + " of " + name(list) + ": it is not on the screen");
        }
        reachable(row);
        return row;
    }

    private void reachable(View view) {
        if (problem(view) != null) {
            settle(300); // a view just shown is laid out on the next frame
        }
        String problem = problem(view);
        if (problem != null) {
            throw new AssertionError("a person can't tap " + name(view) + ": " + problem);
        }
    }

    private static String problem(View view) {
        String problem = !view.isShown() ? "it is not shown" : view.isEnabled() ? null : "it is disabled";
        for (View v = view; problem == null && v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.getWidth() == 0 || v.getHeight() == 0) {
                problem = (v == view ? "it" : "its parent " + name(v)) + " is " + v.getWidth() + "x" + v.getHeight() + " px";
            }
        }
        return problem;
    }

    private static String name(View view) {
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        return view.getId() > 0xffffff ? view.getResources().getResourceEntryName(view.getId()) + text : view.getClass().getSimpleName() + text;
    }

    public void type(Activity activity, int id, String text) {
        type(activity.findViewById(id), text);
    }

    /** Goes back from a screen that finished with a result, handing it first to the screen that asked, as the system does. */
    public void backWithResult(Activity done, Activity asker) {
        shadowOf(asker).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        back(done, asker);
    }

    /**
     * Goes back from a screen that finished with a result, as backWithResult, but the person at once steps away for a
     * moment: the screen that asked takes the result while still stopped, and the app's answer to what it asks for
     * then comes before the person is back on it.
     */
    public void backWithResultAndStepAway(Activity done, Activity asker) {
        controller(done).windowFocusChanged(false).pause();
        shadowOf(asker).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        settle(1500);
        back(done, asker);
    }

    /** Types into a field a person can see and touch, which the finger's tap focuses. */
    public void type(View field, String text) {
        reachable(field);
        field.requestFocus();
        ((EditText) field).setText(text);
    }

    public String toast() {
        CharSequence text = ShadowToast.getTextOfLatestToast();
        return text == null ? null : text.toString();
    }

    /** The texts a person sees on the screen. */
    public List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> into) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                into.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), into);
            }
        }
    }

    /** Prints the screen (activity and visible texts) and writes a PNG of it under target/screens. */
    public void show(Activity activity) {
        System.out.println("== " + activity.getClass().getName());
        System.out.println("   texts: " + texts(activity));
        View decor = activity.getWindow().getDecorView();
        int width = decor.getWidth() > 0 ? decor.getWidth() : 720;
        int height = decor.getHeight() > 0 ? decor.getHeight() : 1280;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        decor.draw(canvas);
        File dir = new File("target/screens");
        dir.mkdirs();
        File file = new File(dir, String.format("%02d-%s.png", ++shots, activity.getClass().getSimpleName()));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        System.out.println("   png: " + file.getPath());
    }
}
