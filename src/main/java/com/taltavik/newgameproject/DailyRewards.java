package com.taltavik.newgameproject;

import com.taltavik.platform.PlatformService;
import com.taltavik.platform.Storage;

/**
 * The daily reward offer. While rewardAvailable is set, the menu opens the daily reward screen on
 * entry. The day of the last reward is stored (a new install stores its first day): a reward
 * waits on any later day until it is collected.
 */
public class DailyRewards {
    public static boolean rewardAvailable = isNewDay();

    public static boolean isNewDay() {
        String day = Storage.load("dailyRewardDay", "");
        if (day.length() == 0) {
            Storage.save("dailyRewardDay", PlatformService.getCurrentDate());
        }
        return day.length() > 0 && !day.equals(PlatformService.getCurrentDate());
    }

    /**
     * Today's reward is taken: the next one waits for tomorrow.
     */
    public static void collect() {
        rewardAvailable = false;
        Storage.save("dailyRewardDay", PlatformService.getCurrentDate());
    }
}
