package com.melverio.android.rourou;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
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

    /** The app's singletons: one app lives per test, so each test starts them afresh. */
    private static final String[] SINGLETONS = {"biz.AccountBiz", "biz.ChannelBiz", "biz.GroupBiz", "biz.InformationBiz",
            "biz.LocationBiz", "biz.OperationBiz", "biz.RequestUtil", "biz.ScoreBiz", "biz.TagBiz", "biz.TaskBiz", "biz.ThemeBiz", "biz.TopicBiz",
            "biz.UserInfoBiz", "manager.MessageStatisticsManager", "manager.SynchronizeDataManager",
            "net.HttpClientManager", "net.RequestManager", "ui.view.chat.AvatarManager", "ui.view.chat.EMChatHelper",
            "ui.view.chat.EaseUI", "ui.view.login.LoginRegisterBiz"};

    private final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();
    private int shots;

    public AppDriver() {
        try {
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
            for (String name : SINGLETONS) {
                for (Field field : Class.forName("com.melverio.android.rourou." + name).getDeclaredFields()) {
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
        // As on a device, a screen that finishes while it is created is never started.
        if (!controller.get().isFinishing()) {
            controller.start().postCreate(null).resume().visible();
        }
        controllers.add(controller);
        settle(300);
        return controller.get();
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
     * Starts the screen that the given one asked for, as the system would: the one it covers is paused
     * before and stopped after, unless the new one is a dialog or see-through; null if it asked for none.
     */
    public Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || intent.getComponent() == null) {
            return null;
        }
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> covered = controller(from);
            boolean shown = covered != null && stage(from) == Stage.RESUMED;
            if (shown) {
                covered.pause();
            }
            Activity next = launch(type, intent);
            TypedArray window = next.obtainStyledAttributes(new int[]{android.R.attr.windowIsTranslucent, android.R.attr.windowIsFloating});
            if (shown && !window.getBoolean(0, false) && !window.getBoolean(1, false)) {
                covered.stop();
            }
            return next;
        } catch (ClassNotFoundException e) {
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

    /** Goes back from screen to the one under it, as the back key does: that one is restarted if stopped, and resumed. */
    public void back(Activity screen, Activity under) {
        screen.finish();
        Stage stage = stage(under);
        if (stage == Stage.STOPPED) {
            controller(under).restart(); // which starts it too
        }
        if (stage != Stage.RESUMED) {
            controller(under).resume();
        }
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

    /** Types into a field a person can see and touch. */
    public void type(View field, String text) {
        reachable(field);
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
