/*
 * Launches AndroidLauncher before each test, then reads the call lists kept by FlurryAgent,
 * GameAnalytics, FirebaseAnalytics and AppEventsLogger to see what AnalyticsManager sent. The
 * tests cover: the campaign, day_num and session_num keys added to events; spaces in values
 * becoming underscores; the ri suffix rule; progression sent from another thread; a campaign taken
 * from a stored referrer; and user properties held until Firebase is ready.
 */
package com.taltavik.riextensions.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.flurry.android.FlurryAgent;
import com.gameanalytics.sdk.GameAnalytics;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.facebook.appevents.AppEventsLogger;
import com.taltavik.riextensions.AndroidLauncher;
import com.taltavik.riextensions.utilities.DictionaryKeyValue;
import com.taltavik.riextensions.utilities.Storage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsManagerTest {

    @Before
    public void launch() {
        // Each list is cleared under its own lock before the launch, so only this test's calls are
        // in it. The lock matters because another thread can add to the list at the same time.
        synchronized (FlurryAgent.calls) {
            FlurryAgent.calls.clear();
        }
        synchronized (GameAnalytics.calls) {
            GameAnalytics.calls.clear();
        }
        Robolectric.buildActivity(AndroidLauncher.class).setup();
    }

    /**
     * Searches while holding the list's lock, the same lock taken when the lists are cleared
     * above.
     */
    static boolean has(List<String> calls, String call) {
        synchronized (calls) {
            return calls.contains(call);
        }
    }

    @Test
    public void eventReachesEveryStandInWithItsParameters() {
        // The launcher alone set the services up, with the keys of the manifest's meta-data.
        assertTrue(has(FlurryAgent.calls, "build stand-in-flurry-key log=true gdprScope=true captureExceptions=true continueSessionMillis=10 logLevel=2"));
        assertTrue(has(GameAnalytics.calls, "initializeWithGameKey stand-in-game-key"));

        DictionaryKeyValue parameters = new DictionaryKeyValue();
        parameters.put("level", "level 3");
        // The value level 3 is expected to arrive as level_3, next to the three added keys
        // campaign, day_num and session_num.
        AnalyticsManager.logEvent("Level_Start", parameters, false);

        // No Play referrer here: the launcher's referrer lookup set the campaign to "others".
        assertTrue(has(FlurryAgent.calls, "logEvent Level_Start {campaign=others, day_num=1, level=level_3, session_num=1} false"));
        assertTrue(has(FirebaseAnalytics.calls, "logEvent Level_Start {campaign=others, day_num=1, level=level_3, session_num=1}"));
        // For AppEventsLogger only the event name is checked, because its record holds the
        // parameters as a Bundle's text.
        assertTrue(AppEventsLogger.events.get(AppEventsLogger.events.size() - 1).startsWith("Level_Start "));
    }

    @Test
    public void progressionIsSentOnItsOwnThread() throws InterruptedException {
        AnalyticsManager.logProgression("complete", "level_7");
        // Polls up to 100 times at 20 ms intervals, about 2 s in all, because the call is made on
        // another thread. The action complete is expected to arrive as Complete.
        for (int i = 0; i < 100 && !has(GameAnalytics.calls, "progression Complete level_7"); i++)
            Thread.sleep(20);
        assertTrue(has(GameAnalytics.calls, "progression Complete level_7"));
    }

    @Test
    public void eightParametersGetNoDefaultsAndRiSuffixSkipsRiNames() {
        // appendRiSuffix is static, so it is set back to false after the two calls to keep other
        // tests unaffected.
        AnalyticsManager.appendRiSuffix = true;
        DictionaryKeyValue parameters = new DictionaryKeyValue();
        for (int i = 0; i < 8; i++)
            parameters.put("p" + i, "" + i);
        AnalyticsManager.logEvent("many", parameters, true);
        AnalyticsManager.logEvent("ri_many", new DictionaryKeyValue(), false);
        AnalyticsManager.appendRiSuffix = false;
        // With eight parameters, none of the three extra keys is added, and the suffix turns many
        // into many_ri. ri_many already starts with ri_, so it keeps its name and still gets the
        // extra keys.
        assertTrue(has(FlurryAgent.calls, "logEvent many_ri {p0=0, p1=1, p2=2, p3=3, p4=4, p5=5, p6=6, p7=7} true"));
        assertTrue(has(FlurryAgent.calls, "logEvent ri_many {campaign=others, day_num=1, session_num=1} false"));
    }

    @Test
    public void storedReferrerSetsTheCampaign() {
        Storage.save("campaignReferrer", "utm_source=abc&utm_medium=cpc");
        // After reset, getInstance must read the stored referrer again. Its utm_source becomes the
        // campaign, and a campaign_referrer event carries the full string and each of its parts.
        InstallReferrerUtility.reset();
        assertEquals("abc", InstallReferrerUtility.getInstance().campaignSource);
        assertTrue(has(FlurryAgent.calls, "logEvent campaign_referrer {campaign=abc, day_num=1, referrerUrl=utm_source=abc&utm_medium=cpc, session_num=1, utm_medium=cpc, utm_source=abc} false"));
    }

    @Test
    public void propertyWaitsForFirebase() {
        // With no Firebase instance, the property waits in RemoteDataManager.pendingProperties.
        // init2 must then pass it to setUserProperty.
        AnalyticsManager.firebaseAnalytics = null;
        AnalyticsManager.setProperty("tier", "gold");
        assertEquals("gold", com.taltavik.riextensions.firebase.RemoteDataManager.pendingProperties.get("tier"));
        AnalyticsManager.init2();
        assertTrue(has(FirebaseAnalytics.calls, "setUserProperty tier=gold"));
    }
}
