/*
 * Routes game analytics to Flurry, Firebase Analytics, GameAnalytics and the Facebook app-events
 * logger through static state. init2 must run first, after ExtensionManager has its activity and
 * config. It builds Flurry, sets Firebase collection from age, consent and eventsEnabled, starts
 * filling requestParameters in the background, initializes remote config, replays user properties
 * queued in RemoteDataManager.pendingProperties, and logs ri_session_start. logEvent then sends
 * each event to Flurry, Firebase and Facebook, setProperty queues properties while Firebase is not
 * ready, and progressions go to GameAnalytics on their own threads.
 */
package com.taltavik.riextensions.analytics;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.facebook.appevents.AppEventsLogger;
import com.flurry.android.FlurryAgent;
import com.flurry.android.FlurryConsent;
import com.gameanalytics.sdk.GameAnalytics;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.taltavik.riextensions.AgeConsentPolicy;
import com.taltavik.riextensions.ExtensionManager;
import com.taltavik.riextensions.firebase.RemoteDataManager;
import com.taltavik.riextensions.pushmessage.dynamicConfig.remoteConfig.FirebaseRemoteConfigImpl;
import com.taltavik.riextensions.pushmessage.dynamicConfig.remoteConfig.RemoteConfig;
import com.taltavik.riextensions.utilities.Debug;
import com.taltavik.riextensions.utilities.DictionaryKeyValue;
import com.taltavik.riextensions.utilities.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;
import com.gameanalytics.sdk.GAProgressionStatus;

public class AnalyticsManager {
    /**
     * Gates only logDebug output; Debug.log calls are printed regardless.
     */
    public static boolean debugLogging = false;
    /**
     * When true, logEvent appends "_ri" to names lacking "ri_", so "level_up" becomes
     * "level_up_ri" while "ri_session_start" stays unchanged.
     */
    public static boolean appendRiSuffix = false;
    /**
     * Filled on a background thread by loadRequestParameters, so it may still be empty or partial
     * right after init2; each call appends and nothing here clears it.
     */
    public static List<NameValuePair> requestParameters = new ArrayList<NameValuePair>();
    /**
     * init2 reads this when building Flurry consent, Firebase collection and GameAnalytics
     * submission, so it must be set before init2 to reach those SDKs.
     */
    public static boolean eventsEnabled = true;
    public static void setEventsEnabled(boolean value){
        eventsEnabled = value;
    }
    /**
     * Stays null until init2 gets past the flurry_key check; setProperty tests for null, and
     * logEvent's Firebase call fails into its catch.
     */
    public static FirebaseAnalytics firebaseAnalytics;
    /**
     * Stays null if logger creation fails; logEvent checks before use.
     */
    public static AppEventsLogger facebookAppEvents;

    public static void init2() {
        Debug.log("Analytics Manager init");
        // Without flurry_key nothing is set up, so firebaseAnalytics stays null and properties
        // keep queuing in pendingProperties.
        if (ExtensionManager.config.get("flurry_key") == null) {
            Debug.log("flurry not found");
            return;
        }
        try {
            firebaseAnalytics = FirebaseAnalytics.getInstance((Context) ExtensionManager.activity);
            Debug.log("FIreBase  " + firebaseAnalytics.hashCode());
            Map<String, String> iabPreferences = new HashMap<>();
            iabPreferences.put("IAB", "iabString");

            FlurryConsent flurryConsent = new FlurryConsent(eventsEnabled, iabPreferences);
            new FlurryAgent.Builder()
                    .withLogEnabled(true)
                    .withConsent(flurryConsent)
                    .withCaptureUncaughtExceptions(true)
                    .withContinueSessionMillis(10)
                    .withLogLevel(Log.VERBOSE)
                    .build((Context) ExtensionManager.activity, (String) ExtensionManager.config.get("flurry_key"));


            // Age is forwarded to Flurry only when the policy has one.
            if(AgeConsentPolicy.getInstance().isAgeSet()) {
                FlurryAgent.setAge(AgeConsentPolicy.getInstance().getAge());
            }



            // The eventsEnabled block below runs afterwards, so Firebase collection is always off
            // when eventsEnabled is false, whatever the age and consent state.
            if((AgeConsentPolicy.getInstance().isAgeSet() && ExtensionManager.consentGiven) || AgeConsentPolicy.getInstance().analyticsAllowed) {
                // The Flurry session is started here only in the allowed case.
                startSession();
                firebaseAnalytics.setAnalyticsCollectionEnabled(true);
            }
            else
                firebaseAnalytics.setAnalyticsCollectionEnabled(false);

            if(!eventsEnabled)
                firebaseAnalytics.setAnalyticsCollectionEnabled(false);

            // Returns at once; the parameters arrive later on another thread.
            loadRequestParameters();
            RemoteConfig.init();

            try {
                FirebaseRemoteConfigImpl.init();
                // Replays properties queued before Firebase existed under the same lock
                // setProperty uses; Java monitors are reentrant, so setProperty can take the lock
                // again from inside this loop.
                synchronized (lock) {
                    for (Object propertyName : RemoteDataManager.pendingProperties.getAllKeys()) {
                        setProperty((String) propertyName, (String) RemoteDataManager.pendingProperties.get(propertyName));
                    }
                }
            } catch (Exception e) {
                Debug.log("Failed To initialze Remote config.");
                e.printStackTrace();
            }


            try {
                // Both keys must be present, otherwise GameAnalytics is skipped without a log
                // line.
                if (ExtensionManager.config.containsKey("gameAnalytics_gameKey") && ExtensionManager.config.containsKey("gameAnalytics_secretKey")) {
                    String gaGameKey = (String) ExtensionManager.config.get("gameAnalytics_gameKey");
                    String gaSecretKey = (String) ExtensionManager.config.get("gameAnalytics_secretKey");
                    logGameAnalytics("init()");
                    logGameAnalytics("Game Key : " + gaGameKey);
                    // The secret key is masked in the log.
                    logGameAnalytics("Secret Key : ****");
                    GameAnalytics.configureBuild(Utility.getAppVersion());
                    // Submission state is fixed from eventsEnabled at this moment.
                    GameAnalytics.setEnabledEventSubmission(eventsEnabled);
                    GameAnalytics.initializeWithGameKey((Activity) ExtensionManager.activity, gaGameKey, gaSecretKey);
                    logGameAnalytics("init complete");
                }
            } catch (Exception e) {
                logGameAnalytics("Failed to initialize GameAnalytics");
                logGameAnalytics(e.getMessage());
            }

            try {
                facebookAppEvents = AppEventsLogger.newLogger((Context) ExtensionManager.activity);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            // A failure anywhere in the outer block ends init2 early, leaving later SDKs unset and
            // skipping the session-start event.
            e.printStackTrace();
            return;
        }

        try {
            // The empty dictionary has fewer than eight entries, so logEvent adds campaign,
            // session_num and day_num to it.
            logEvent("ri_session_start", new DictionaryKeyValue(), false);
        } catch (Exception e) { }
    }

    public static void setDeviceUid(String deviceUid) {

    }

    /**
     * Turns the device parameters' query string into name/value pairs: "os=android&ver=1.2" yields
     * two pairs, "flag=" splits to one token and is dropped, and "a=b=c" keeps only a→b.
     */
    public static void loadRequestParameters() {

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                //INIT ALL THE PARAMETERS
                DictionaryKeyValue parameters = Utility.getDeviceParameters(false);

                setDeviceUid((String) parameters.get("deviceUID"));
                String queryString = Utility.toQueryString(parameters);
                String[] paramArray = queryString.split("&");
                Debug.log("requestParameters:  (count: " + paramArray.length + ")");


                for (int i = 0; i < paramArray.length; i++) {
                    if (paramArray[i].contains("=")) {
                        String[] paramString = paramArray[i].split("=");
                        if (paramString.length >= 2) {
                            requestParameters.add(new BasicNameValuePair(paramString[0], paramString[1]));
                            Debug.log(paramString[0] + " ==> " + paramString[1]);
                        }
                    }
                }
            }


        });

        // The thread is not joined, so callers continue before requestParameters is filled.
        thread.start();

    }

    public static void startSession() {
        Debug.log("Analytics Manager startSession");
        try {
            // Exceptions are printed and swallowed, so session start never throws to the caller.
            FlurryAgent.onStartSession((Context) ExtensionManager.activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void endSession() {
        Debug.log("Analytics Manager endSession");
        try {
            // Same swallowing as startSession.
            FlurryAgent.onEndSession((Context) ExtensionManager.activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a Flurry payment only when values is non-null; a null values skips the Flurry call
     * entirely.
     */
    public static void logPayment(int unitPrice, Object purchase, DictionaryKeyValue values ) {
        Debug.log("Analytics Manager log PaymentEvent");
        Object[] keys;
        Map<String, String> pValues = new HashMap<String, String>();
        if(values != null) {
            keys = values.getAllKeys();
            // Only a warning: all keys are still passed on.
            if (keys.length > 10) {
                Debug.log("WARNING!!! MORE THAN 10 PARAMETERS SENT WITH EVENT (MAX 10 for FLURRY, MAX 25 for Firebase)");
            }

            for (int i = 0; i < keys.length; i++) {
                pValues.put(keys[i].toString(), values.get(keys[i]).toString());
                Debug.log(keys[i] + " --> " + values.get(keys[i]));
            }
            try {

                // purchase must be an Intent; a wrong type throws ClassCastException here and is
                // reported by the catch.
                FlurryAgent.logPayment(unitPrice, (Intent)purchase, pValues);
            }catch (Exception e){
                Debug.log("Error logging payment Event");
            }
        }




    }

    public static void logDebug(String string) {
        if (debugLogging == false)
            return;

        System.out.println("AnalyticsManager>> " + string);
    }

    /**
     * Builds the parameter map, then sends the same event to Flurry, Firebase and Facebook, each
     * in its own try so one failure doesn't stop the others.
     */
    public static void logEvent(String eventName, DictionaryKeyValue parameters, boolean timeEvent) {

        logDebug("----start-----");
        Map<String, String> pValues = new HashMap<String, String>();
        Object[] keys;
        try {

            if (appendRiSuffix) {
                if (!eventName.contains("ri_")) {
                    eventName += "_ri";
                }
            }
            logDebug("event: " + eventName);

            if (parameters != null) {
                // Common fields are added to the caller's dictionary only when it has at most 7
                // entries, keeping the total within 10: 7 caller entries plus 3 gives 10, while 8
                // entries get none. Existing keys with these names are overwritten.
                if(parameters.size() <=7) {
                    parameters.put("campaign", InstallReferrerUtility.getInstance().campaignSource);
                    parameters.put("session_num", "" + ExtensionManager.sessionNumber);
                    parameters.put("day_num", ExtensionManager.dayNumber);
                }
                keys = parameters.getAllKeys();
                if (keys.length > 10) {
                    Debug.log("WARNING!!! MORE THAN 10 PARAMETERS SENT WITH EVENT (MAX 10 for FLURRY, MAX 25 for Firebase)");
                }

                for (int i = 0; i < keys.length; i++) {
                    // Flurry keys and values replace each single space with "_", e.g. "level name"
                    // becomes "level_name".
                    pValues.put(keys[i].toString().replaceAll(" ","_"),  parameters.get(keys[i]).toString().replaceAll(" ","_") );

                    if(debugLogging)
                        logDebug(keys[i]+" "+ pValues.get(keys[i]));
                }


            }


        } catch (Exception e) {
            // On failure Flurry still receives the event with whatever pValues holds so far.
            e.printStackTrace();
        }

        try {
            FlurryAgent.logEvent(eventName, pValues, timeEvent);
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }

        try {
            Bundle defaultParams = new Bundle();
            // A null parameters throws here into the outer catch, so Firebase and Facebook skip
            // the event while Flurry got it with an empty map.
            keys = parameters.getAllKeys();
            try {
                for (int i = 0; i < keys.length; i++) {
                    // Here runs of whitespace collapse to one "_" ("a  b" becomes "a_b", but
                    // "a__b" for Flurry), and string concatenation turns a null value into "null"
                    // instead of throwing.
                    defaultParams.putString((keys[i] + "").replaceAll("\\s+", "_"), (parameters.get(keys[i]) + "").replaceAll("\\s+", "_"));
                }
                // A null firebaseAnalytics lands in this catch; Facebook is still attempted.
                firebaseAnalytics.logEvent(eventName, defaultParams);
            } catch (Exception e) {
                Debug.log("Error Logging FireBaseEvent");
                e.printStackTrace();

            }

            try {
                // Facebook receives the same bundle as Firebase.
                if (facebookAppEvents != null)
                    facebookAppEvents.logEvent(eventName, defaultParams);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        logDebug("----end----");
    }

    /**
     * Guards pendingProperties between setProperty and init2's replay.
     */
    public static final Object lock = new Object();

    public static void setProperty(String propertyName, String propertyValue) {
       // Sent to Firebase only when the instance exists and ExtensionManager.firebaseEnabled is
       // set; otherwise queued for init2.
       if (firebaseAnalytics!= null && ExtensionManager.firebaseEnabled) {
            Log.d("FirebaseProperty", "Logging property = " + propertyName + " with value " + propertyValue);
            firebaseAnalytics.setUserProperty(propertyName, propertyValue);
        }
       else{
           synchronized (lock) {
               RemoteDataManager.pendingProperties.put(propertyName, propertyValue);
           }
       }
    }

    /**
     * Each top-level key is an event name whose value object supplies string parameters:
     * {"level_end":{"score":"10"}} becomes logEvent("level_end", {score:"10"}). The try wraps the
     * whole loop, so one bad entry stops all remaining events, and an empty object makes names()
     * return null, ending in the catch.
     */
    public static void logEventsFromJson(JSONObject jsonObject) {

        if (jsonObject != null) {
            try {
                JSONArray names = jsonObject.names();

                for (int i = 0; i < names.length(); i++) {
                    String eventName = names.getString(i);
                    if (eventName == null || eventName.isEmpty())
                        continue;

                    DictionaryKeyValue keyValue = new DictionaryKeyValue();
                    JSONObject parameterDict = jsonObject.getJSONObject(eventName);
                    JSONArray names2 = parameterDict.names();
                    // names2 is null for an empty parameter object; the event is then logged with
                    // only the added common fields.
                    for (int j = 0; names2 != null && j < names2.length(); j++) {
                        String key = names2.getString(j);
                        if (key == null || key.isEmpty())
                            continue;

                        keyValue.put(key, parameterDict.getString(key));
                    }
                    logEvent(eventName, keyValue, false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Sends one GameAnalytics progression ("start", "fail" or "complete") on its own thread.
     */
    public static void logProgression(String progressionStatus, String progressionName) {
        // Each call starts a new thread, so progressions submitted close together have no
        // guaranteed order.
        ProgressionThread progression = new ProgressionThread();
        progression.progressionStatus = progressionStatus;
        progression.progressionName = progressionName;
        progression.start();
    }

    public static void logGameAnalytics(String string) {
        Debug.log("<GAME_ANALYTICS> " + string);
    }

    /**
     * Fields must be assigned before start(); run reads them once on the new thread.
     */
    public static final class ProgressionThread extends Thread {
        public String progressionStatus;
        public String progressionName;

        @Override
        public void run() {
            try {
                AnalyticsManager.logGameAnalytics("Log Progression : " + progressionStatus + "--" + progressionName);
                // Unknown statuses are ignored; a null status throws in the switch and is caught
                // below.
                switch (progressionStatus) {
                    case "start":
                        GameAnalytics.addProgressionEventWithProgressionStatus(GAProgressionStatus.Start, progressionName);
                        break;

                    case "fail":
                        GameAnalytics.addProgressionEventWithProgressionStatus(GAProgressionStatus.Fail, progressionName);
                        break;

                    case "complete":
                        GameAnalytics.addProgressionEventWithProgressionStatus(GAProgressionStatus.Complete, progressionName);
                        break;

                    default:
                        break;
                }
            }catch (Exception e){
                Debug.log("Error reporting progression log");
            }

        }
    }
}
