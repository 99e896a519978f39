/*
 * Tracks whether the app has a visible activity through activity lifecycle callbacks and tells
 * registered listeners when it goes to foreground or background. init builds the single instance,
 * starts a "foreground" HandlerThread and registers the callbacks, so get returns null until init
 * runs. A resume marks foreground at once and cancels any pending check; a pause only sets paused
 * and schedules a BackgroundCheckTask 500 ms later, which reads paused through isPaused. onPause
 * and onResume set the state and notify listeners directly, without touching paused or the pending
 * check.
 */
package com.selrovel.protocol.android;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;

import com.selrovel.protocol.log.LogManager;
import com.selrovel.protocol.log.Logger;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.BackgroundCheckTask;
import unnamed.ForegroundLogListener;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class Foreground implements Application.ActivityLifecycleCallbacks{
    public Logger logger = LogManager.getLogger();
    private boolean foreground;
    private boolean paused;
    private Handler handler;
    private List<Listener> listeners;
    private Runnable pendingBackgroundCheck;

    private static Foreground instance;

    /**
     * Starts in background with paused set, so the first activity resume counts as a transition
     * and notifies listeners.
     */
    private Foreground() {
        this.foreground = false;
        this.paused = true;
        this.handler = null;
        // A copy-on-write list lets listeners be added or removed while a notification loop
        // iterates over them.
        this.listeners = new CopyOnWriteArrayList<Foreground.Listener>();
    }

    public static void init(Application application) {
        // Only the first call creates the instance, so the handler thread and callbacks are set up
        // once.
        if (instance == null) {
            instance = new Foreground();
            HandlerThread thread = new HandlerThread("foreground");
            thread.start();
            instance.handler = new Handler(thread.getLooper());
            application.registerActivityLifecycleCallbacks(instance);
            instance.registerListener(new ForegroundLogListener());
        }
    }

    public static Foreground get() {
        return instance;
    }

    public boolean isForeground() {
        return foreground;
    }

    public boolean isBackground() {
        return !foreground;
    }

    // Accessor for the unnamed package (BackgroundCheckTask)
    public static boolean isPaused(Foreground foreground) {
        return foreground.paused;
    }

    public void registerListener(Listener listener) {
        this.listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        this.listeners.remove(listener);
    }

    public void onPause() {
        foreground = false;
        // Unlike onActivityResumed, this notifies every listener even if the app was already in
        // the background; each listener's exception is logged so the rest still run.
        for (Listener l : listeners) {
            try {
                l.onBecameBackground();
            } catch (Exception ev) {
                logger.error("Foreground Unhappy listener", ev);
            }
        }
    }

    public void onResume() {
        foreground = true;
        for (Listener l : listeners) {
            try {
                l.onBecameForeground();
            } catch (Exception ev) {
                logger.error("Foreground Unhappy listener", ev);
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        paused = false;
        boolean wasBackground = !foreground;
        foreground = true;
        // Cancelling here keeps an activity switch silent: A pauses and posts the check, B resumes
        // within 500 ms, the check is removed, wasBackground is false and only "still foreground"
        // is logged.
        if (this.pendingBackgroundCheck != null) {
            this.handler.removeCallbacks(this.pendingBackgroundCheck);
        }
        if (wasBackground) {
            logger.info("went foreground");
            for (Listener l : this.listeners) {
                try {
                    l.onBecameForeground();
                } catch (Exception e) {
                    logger.error("Listener threw exception!", e);
                }
            }
        } else {
            logger.info("still foreground");
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        paused = true;
        if (this.pendingBackgroundCheck != null) {
            this.handler.removeCallbacks(this.pendingBackgroundCheck);
        }
        // Check later, so that switching between activities does not count as going to background
        this.handler.postDelayed(this.pendingBackgroundCheck = new BackgroundCheckTask(this), 500);
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    public interface Listener {
        void onBecameForeground();

        void onBecameBackground();
    }
}
