// Stand-in for Firebase's com.google.firebase.analytics.FirebaseAnalytics: one instance that
// records the collection flag, events with parameters and user properties in `calls`; sends
// nothing.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public final class FirebaseAnalytics {
    public static final List<String> calls = new ArrayList<>();
    private static FirebaseAnalytics instance;

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    void record(String call) {
        synchronized (calls) {
            calls.add(call);
        }
    }

    public void setAnalyticsCollectionEnabled(boolean enabled) {
        record("setAnalyticsCollectionEnabled " + enabled);
    }

    public void logEvent(String name, Bundle params) {
        TreeMap<String, Object> values = new TreeMap<>();
        // A null Bundle throws here, unlike Firebase, which accepts null event parameters.
        for (String key : params.keySet()) {
            values.put(key, params.get(key));
        }
        record("logEvent " + name + " " + values);
    }

    public void setUserProperty(String name, String value) {
        record("setUserProperty " + name + "=" + value);
    }
}
