package com.taltavik.riextensions;

import android.content.Context;

import com.taltavik.riextensions.utilities.DictionaryKeyValue;
import com.taltavik.riextensions.utilities.Storage;

import java.util.ArrayList;

/**
 * Holds what the extension library works with: the host activity, its context, the root layout
 * that views are added to and the host's config. init also counts launches (the session number)
 * and the day of play since the first launch; the host passes its life cycle and activity results
 * on to the registered LifeCycleEventListeners.
 */
public class ExtensionManager {

    public static Object activity;
    public static Context context;
    public static Object rootLayout;
    public static DictionaryKeyValue config = new DictionaryKeyValue();

    public static boolean isAppInForeground = false;
    public static boolean consentGiven = false;
    public static boolean firebaseEnabled = true;

    public static int launchCount;
    public static int sessionNumber;
    public static int dayNumber;

    static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    static final ArrayList<LifeCycleEventListener> listeners = new ArrayList<LifeCycleEventListener>();

    /**
     * Takes the host's activity, context, root layout and config; listeners registered for an
     * earlier activity are dropped. The launch count is stored, so the first launch is session 1
     * and day 1; consent is what was stored under "consent_given".
     */
    public static void init(Object hostActivity, Context hostContext, Object hostRootLayout, DictionaryKeyValue hostConfig) {
        listeners.clear();
        activity = hostActivity;
        context = hostContext;
        rootLayout = hostRootLayout;
        config = hostConfig;

        launchCount = Integer.parseInt(Storage.get("launch_count", "0")) + 1;
        Storage.save("launch_count", "" + launchCount);
        sessionNumber = launchCount;

        long now = System.currentTimeMillis();
        String firstLaunch = Storage.get("first_launch_time", null);
        if (firstLaunch == null) {
            firstLaunch = "" + now;
            Storage.save("first_launch_time", firstLaunch);
        }
        dayNumber = (int) ((now - Long.parseLong(firstLaunch)) / DAY_MILLIS) + 1;

        consentGiven = Boolean.parseBoolean(Storage.get("consent_given", "false"));
    }

    public static void addLifeCycleEventListener(LifeCycleEventListener listener) {
        listeners.add(listener);
    }

    public static void onCreate(Object activity) {
        for (LifeCycleEventListener l : listeners)
            l.onCreate(activity);
    }

    public static void onStart() {
        for (LifeCycleEventListener l : listeners)
            l.onStart();
    }

    public static void onResume(Object activity) {
        isAppInForeground = true;
        for (LifeCycleEventListener l : listeners)
            l.onResume(activity);
    }

    public static void onPause(Object activity) {
        isAppInForeground = false;
        for (LifeCycleEventListener l : listeners)
            l.onPause(activity);
    }

    public static void onStop() {
        for (LifeCycleEventListener l : listeners)
            l.onStop();
    }

    public static void onDestroy(Object activity) {
        for (LifeCycleEventListener l : listeners)
            l.onDestroy(activity);
    }

    public static void onActivityResult(int requestCode, int resultCode, Object data) {
        for (LifeCycleEventListener l : listeners)
            l.onActivityResult(requestCode, resultCode, data);
    }
}
