// Stand-in for the Facebook SDK's com.facebook.appevents.AppEventsLogger: records each event it
// is given (name and parameters) in `events`; sends nothing.
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class AppEventsLogger {
    public static final List<String> events = new ArrayList<>();

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName, Bundle parameters) {
        synchronized (events) {
            events.add(eventName + " " + parameters);
        }
    }
}
