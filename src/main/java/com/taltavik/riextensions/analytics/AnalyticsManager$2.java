package com.taltavik.riextensions.analytics;

import com.gameanalytics.sdk.GAProgressionStatus;
import com.gameanalytics.sdk.GameAnalytics;
import com.taltavik.riextensions.utilities.Debug;

/**
 * Makes one GameAnalytics progression call off the caller's thread. Both fields must be set before
 * start().
 */
public final class AnalyticsManager$2 extends Thread {
    public String progressionStatus;
    public String progressionName;

    @Override
    public void run() {
        try {
            AnalyticsManager.logGameAnalytics("Log Progression : " + progressionStatus + "--" + progressionName);
            // Only "start", "fail" and "complete" are reported, case-sensitive; any other status
            // is ignored. A null status throws and is caught below.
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
