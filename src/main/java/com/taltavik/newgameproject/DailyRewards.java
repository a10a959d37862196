package com.taltavik.newgameproject;

/**
 * The daily reward offer. While rewardAvailable is set, the menu opens the daily reward screen on
 * entry.
 */
public class DailyRewards {
    public static boolean rewardAvailable = false;
}
