// Stand-in for GameAnalytics' com.gameanalytics.sdk.GameAnalytics: records the build, the keys'
// game key, the submission flag and each progression event in `calls`; sends nothing.
package com.gameanalytics.sdk;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public final class GameAnalytics {
    public static final List<String> calls = new ArrayList<>();

    static void record(String call) {
        synchronized (calls) {
            calls.add(call);
        }
    }

    public static void configureBuild(String build) {
        record("configureBuild " + build);
    }

    public static void setEnabledEventSubmission(boolean enabled) {
        record("setEnabledEventSubmission " + enabled);
    }

    public static void initializeWithGameKey(Activity activity, String gameKey, String secretKey) {
        record("initializeWithGameKey " + gameKey);
    }

    public static void addProgressionEventWithProgressionStatus(GAProgressionStatus status, String progression01) {
        record("progression " + status + " " + progression01);
    }
}
