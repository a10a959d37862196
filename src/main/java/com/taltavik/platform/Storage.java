/*
 * Wraps the libGDX Preferences file game_storage, opened on first use, so string values survive
 * restarts; the get and getValue aliases all read through load, and save and delete flush after
 * each change.
 */
package com.taltavik.platform;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

import java.util.HashMap;
import java.util.Map;

/**
 * Key/value strings kept across runs in the application's libGDX Preferences. Every change is
 * flushed at once.
 */
public class Storage {

    public static final String PREFERENCES_NAME = "game_storage";

    static Preferences preferences;

    /**
     * Opens the file once and reuses it; needs Gdx.app, so no call may come before the libGDX
     * application exists.
     */
    private static Preferences preferences() {
        if (preferences == null) {
            preferences = Gdx.app.getPreferences(PREFERENCES_NAME);
        }
        return preferences;
    }

    public static void save(String key, String value) {
        preferences().putString(key, value);
        preferences().flush();
    }

    public static void saveValue(String key, String value) {
        save(key, value);
    }

    /**
     * The stored value, or defaultValue when the key was never saved.
     */
    public static String load(String key, String defaultValue) {
        return preferences().getString(key, defaultValue);
    }

    public static String get(String key, String defaultValue) {
        return load(key, defaultValue);
    }

    public static String getValue(String key, String defaultValue) {
        return load(key, defaultValue);
    }

    public static void delete(String key) {
        preferences().remove(key);
        preferences().flush();
    }

    public static Map<String, String> getAll() {
        Map<String, String> all = new HashMap<>();
        for (Map.Entry<String, ?> entry : preferences().get().entrySet()) {
            // Copies entries so callers get a fresh map; String.valueOf turns a value stored by
            // other code, such as the int 3, into "3".
            all.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return all;
    }
}
