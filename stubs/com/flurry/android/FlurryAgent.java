// Stand-in for Flurry's com.flurry.android.FlurryAgent and its Builder: records what it is given
// (build key, age, sessions, events with parameters, payments) in `calls`; sends nothing.
package com.flurry.android;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class FlurryAgent {
    public static final List<String> calls = new ArrayList<>();

    static void record(String call) {
        synchronized (calls) {
            calls.add(call);
        }
    }

    public static void setAge(int age) {
        record("setAge " + age);
    }

    public static void onStartSession(Context context) {
        record("onStartSession");
    }

    public static void onEndSession(Context context) {
        record("onEndSession");
    }

    public static void logEvent(String eventId, Map<String, String> parameters, boolean timed) {
        record("logEvent " + eventId + " " + new TreeMap<>(parameters) + " " + timed);
    }

    public static void logPayment(int price, Intent purchase, Map<String, String> parameters) {
        record("logPayment " + price + " " + new TreeMap<>(parameters));
    }

    public static class Builder {
        private final StringBuilder settings = new StringBuilder();

        public Builder withLogEnabled(boolean enabled) {
            settings.append(" log=").append(enabled);
            return this;
        }

        public Builder withConsent(FlurryConsent consent) {
            settings.append(" gdprScope=").append(consent.isGdprScope());
            return this;
        }

        public Builder withCaptureUncaughtExceptions(boolean capture) {
            settings.append(" captureExceptions=").append(capture);
            return this;
        }

        public Builder withContinueSessionMillis(long millis) {
            settings.append(" continueSessionMillis=").append(millis);
            return this;
        }

        public Builder withLogLevel(int level) {
            settings.append(" logLevel=").append(level);
            return this;
        }

        /**
         * Only records the key and the accumulated settings, whereas the real build starts the
         * agent with that key.
         */
        public void build(Context context, String apiKey) {
            record("build " + apiKey + settings);
        }
    }
}
