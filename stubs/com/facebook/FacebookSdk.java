// Stand-in for the Facebook SDK's com.facebook.FacebookSdk (not served by Maven Central as a usable jar).
// It records the set-up calls it gets; it contacts nothing.
package com.facebook;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class FacebookSdk {
    /** Calls received, in order, e.g. "sdkInitialize", "fullyInitialize". */
    public static final List<String> calls = new ArrayList<>();

    public static synchronized void sdkInitialize(Context context) {
        calls.add("sdkInitialize");
    }

    public static synchronized void loadDefaultsFromMetadata(Context context) {
        calls.add("loadDefaultsFromMetadata");
    }

    public static synchronized void fullyInitialize() {
        calls.add("fullyInitialize");
    }
}
