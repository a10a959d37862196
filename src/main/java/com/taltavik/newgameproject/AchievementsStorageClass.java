/*
 * Counts melee and general enemy kills, saves each counter through Storage, and reports progress
 * for play-service achievements as kills and play days add up. loadAchievements must run before
 * the kill methods because it restores both counters and builds the killAchievements table that
 * unlockKillAchievement checks. Until then that table is null. The counters are shared static
 * state, and each increment is written back at once as a decimal string. loadAchievements also
 * updates a stored count of consecutive play days and submits the highest streak achievement
 * reached.
 */
package com.taltavik.newgameproject;

import com.taltavik.gamemanager.Entity;
import com.taltavik.gamemanager.GameManager;
import com.taltavik.newgameproject.bullets.Bullet;
import com.taltavik.platform.DictionaryKeyValue;
import com.taltavik.platform.PlatformService;
import com.taltavik.platform.Storage;

public class AchievementsStorageClass {
    /**
     * Restored by loadAchievements from "ENEMIES_KILLED_WITH_MELEE" and saved again on each melee
     * kill.
     */
    public static int meleeKillCount;
    /**
     * Restored by loadAchievements from "NO_OF_ENEMY_TAK_KILLED" and saved again on each enemy
     * kill.
     */
    public static int enemyKillCount;
    /**
     * Only the keys are checked: they are the ids unlockKillAchievement accepts. Every value put
     * in loadAchievements is 5.
     */
    public static DictionaryKeyValue<Integer, Integer> killAchievements;

    public static void recordMeleeKill() {

        // Melee kills count only while the current view id is 500. In any other view nothing is
        // counted, saved or reported.
        if(GameManager.currentView.viewId != 500)return;

        meleeKillCount++;
        // Saved as a decimal string so that Integer.parseInt in loadAchievements can read it back.
        Storage.saveValue("ENEMIES_KILLED_WITH_MELEE", meleeKillCount + "");
        // Each melee kill adds one step to each of three achievements.
        Game.reportAchievementProgress("CgkI24a4iNEJEAIQDw", 1);
        Game.reportAchievementProgress("CgkI24a4iNEJEAIQEA", 1);
        Game.reportAchievementProgress("CgkI24a4iNEJEAIQEQ", 1);

    }

    public static void recordEnemyKill() {
        enemyKillCount++;
        Storage.saveValue("NO_OF_ENEMY_TAK_KILLED", enemyKillCount + "");
        // Reports only when the count reaches exactly 10. Going from 9 to 10 reports; 10 to 11 and
        // later kills do not.
        if (enemyKillCount == 10)
            Game.reportAchievementProgress("CgkI24a4iNEJEAIQMQ", 1);
    }

    public static void unlockSpecialAchievement() {
        Game.reportAchievementProgress("CgkI24a4iNEJEAIQMw", 1);
    }

    /**
     * Reports one step of the achievement tied to achievmentID, but only in view 500 and only for
     * ids present in killAchievements. Id 312 reports three achievements, and id 12 may be skipped
     * depending on the bullet's owner.
     */
    public static void unlockKillAchievement(int achievmentID, Entity gameObject) {
        if (GameManager.currentView.viewId != 500) return;

        // Ids missing from the table, such as 6 or 8, return here without reporting.
        if (killAchievements.containsKey(achievmentID) == false) return;
        switch (achievmentID) {
            case 1:
                Game.reportAchievementProgress("CgkI24a4iNEJEAIQFg", 1);
                break;
            case 2:
                Game.reportAchievementProgress("CgkI24a4iNEJEAIQMA", 1);
                break;
            case 3:
                Game.reportAchievementProgress("CgkI24a4iNEJEAIQDg", 1);
                break;
            case 4:
                Game.reportAchievementProgress("CgkI24a4iNEJEAIQMA", 1);
                break;
            case 5:
                Game.reportAchievementProgress("CgkI24a4iNEJEAIQEw", 1);
                break;
            case 7:
                Game.reportAchievementProgress("CgkI24a4iNEJEAIQLw", 1);
                break;
            case 10:
                Game.reportAchievementProgress("CgkI24a4iNEJEAIQDQ", 1);
                break;
            case 312:
                Game.reportAchievementProgress("CgkI24a4iNEJEAIQLA", 1);
                Game.reportAchievementProgress("CgkI24a4iNEJEAIQLQ", 1);
                Game.reportAchievementProgress("CgkI24a4iNEJEAIQLg", 1);
                break;
            case 12:
                if (gameObject != null) {
                    // With id 12, a non-null gameObject must be a Bullet; any other type makes
                    // this cast throw ClassCastException.
                    Entity owner = ((Bullet) gameObject).owner;
                    if (owner != null && owner.excludedFromAchievements) {
                        return;
                    }
                }
                Game.reportAchievementProgress("CgkI24a4iNEJEAIQDA", 1);
                break;
            case 13:
                Game.reportAchievementProgress("CgkI24a4iNEJEAIQMg", 1);
                break;

        }
    }

    /**
     * Restores both kill counters (default "0"), rebuilds the id table, then updates the play-day
     * streak and submits at most one streak achievement.
     */
    public static void loadAchievements() {
        /*
         * Achievements
         * */
        meleeKillCount = Integer.parseInt(Storage.getValue("ENEMIES_KILLED_WITH_MELEE", "0"));
        enemyKillCount = Integer.parseInt(Storage.getValue("NO_OF_ENEMY_TAK_KILLED", "0"));

        killAchievements = new DictionaryKeyValue<Integer, Integer>();
        killAchievements.put(4, 5);
        killAchievements.put(3, 5);
        killAchievements.put(12, 5);
        killAchievements.put(5, 5);
        killAchievements.put(1, 5);
        killAchievements.put(7, 5);
        killAchievements.put(10, 5);
        killAchievements.put(13, 5);
        killAchievements.put(2, 5);
        killAchievements.put(312, 5);
        // With no stored date, the current date is used as the default.
        String lastDate = Storage.getValue("LAST_GAME_PLAYED_DATE", PlatformService.getCurrentDate());
        if (lastDate != null) {
            int regularDays = Integer.parseInt(Storage.getValue("REGULAR_GAME_PLAYED_DAYS", "0"));
            // A consecutive day adds one to the streak; any other gap resets it to 0. For example,
            // a stored 4 becomes 5 and submits the five-day tier.
            if (PlatformService.isConsecutiveDay(lastDate)) {
                regularDays++;
            } else {
                regularDays = 0;
            }

            Storage.saveValue("REGULAR_GAME_PLAYED_DAYS", regularDays + "");
            // Tiers are checked from the top, so only the highest one reached is submitted. For
            // example, 12 days takes only the ">= 10" branch, and 0 or 1 day submits nothing.
            if (regularDays >= 15) {
                Game.submitAchievement("CgkI24a4iNEJEAIQHw");
            } else if (regularDays >= 10) {
                Game.submitAchievement("CgkI24a4iNEJEAIQHg");
            } else if (regularDays >= 5) {
                Game.submitAchievement("CgkI24a4iNEJEAIQHQ");
            } else if (regularDays >= 3) {
                Game.submitAchievement("CgkI24a4iNEJEAIQHA");
            } else if (regularDays >= 2) {
                Game.submitAchievement("CgkI24a4iNEJEAIQGw");
            }
        }
    }
}
