package com.taltavik.riextensions.pushmessage.dynamicConfig.remoteConfig;

import com.taltavik.riextensions.utilities.Debug;

import java.util.Collections;
import java.util.Map;

/**
 * The values Firebase Remote Config fetched. None are fetched here, so there are no values: every
 * key reads as "", Remote Config's default for a string.
 */
public class FirebaseRemoteConfigImpl {

    static final Map<String, String> values = Collections.emptyMap();

    public static void init() {
        Debug.log("FirebaseRemoteConfig > no values");
    }

    public static Map<String, String> getAllValues() {
        return values;
    }

    public static String getString(String key) {
        String value = values.get(key);
        return value == null ? "" : value;
    }
}
