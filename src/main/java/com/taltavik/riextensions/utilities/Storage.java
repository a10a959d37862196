package com.taltavik.riextensions.utilities;

import android.content.Context;
import android.content.SharedPreferences;

import com.taltavik.riextensions.ExtensionManager;

/**
 * Strings kept across launches in the extension's SharedPreferences file "com.taltavik.extension"
 * (the file DialogboxManager keeps its sticky dialog in).
 */
public class Storage {

    public static final String PREFERENCES_NAME = "com.taltavik.extension";

    static SharedPreferences preferences() {
        return ExtensionManager.context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static String get(String key, String defaultValue) {
        return preferences().getString(key, defaultValue);
    }

    public static void save(String key, String value) {
        preferences().edit().putString(key, value).commit();
    }
}
