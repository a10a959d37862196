package com.taltavik.riextensions.gpgs;

import java.util.HashMap;
import java.util.Map;

/**
 * Play Games. The service is not on this device, so it never connects; achievements are kept
 * here, on the device: an unlock marks one done and an increment adds to its steps.
 */
public class GPGS {

    /** ConnectionResult.SERVICE_MISSING: the Play Games service is not installed. */
    public static final int SERVICE_MISSING = 1;

    public static final int UNLOCKED = -1;

    /** Steps of each achievement, or UNLOCKED. */
    public static final Map<String, Integer> achievements = new HashMap<String, Integer>();

    public static int connect() {
        return SERVICE_MISSING;
    }

    public static synchronized void unlockAchievement(String achievementId) {
        achievements.put(achievementId, UNLOCKED);
    }

    public static synchronized void incrementAchievement(String achievementId, int steps) {
        Integer current = achievements.get(achievementId);
        if (current == null) {
            current = 0;
        }
        if (current != UNLOCKED) {
            achievements.put(achievementId, current + steps);
        }
    }
}
