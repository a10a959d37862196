/*
 * Static game-wide scoring state: score, kill tallies, combo counters, coins, a shot accuracy
 * tracker and a level timer, all read and written through static methods with no instance. reset()
 * starts a level by zeroing the counters and building a fresh timer. finishLevel() either hands
 * off to the bonus screen or stops that timer, and onObjectDestroyed() feeds the kill tallies and
 * achievements. Coin changes made through setCoins and resetCoins are written to Storage under
 * "CoinsCollected".
 */
package com.taltavik.newgameproject;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

import com.taltavik.gamemanager.Entity;
import com.taltavik.gamemanager.GameObject;
import com.taltavik.gamemanager.Screen;
import com.taltavik.gamemanager.Timer;
import com.taltavik.newgameproject.bullets.playerbullets.HammerBullet;
import com.taltavik.newgameproject.menu.AreaInfo;
import com.taltavik.newgameproject.player.Player;
import com.taltavik.newgameproject.player.PlayerWallet;
import com.taltavik.newgameproject.player.guns.HammerGun;
import com.taltavik.newgameproject.views.ViewGameplay;
import com.taltavik.platform.ArrayList;
import com.taltavik.platform.Storage;
import com.taltavik.riextensions.analytics.AnalyticsManager;
import com.taltavik.riextensions.utilities.DictionaryKeyValue;

public class ScoreManager {
    public static int comboHits;
    public static int comboMultiplier = 0;
    /**
     * Starts at 200 and is touched by neither reset() nor clearAll(), so it carries across levels;
     * incrementCombo adds one per combo step.
     */
    public static int coins = 200;
    public static AccuracyTracker accuracy = new AccuracyTracker();
    public static int score;
    public static int enemyKillCount;
    public static int bonusCount;
    public static int regularCount;
    public static int roundCount;
    /**
     * Null until reset() runs and set back to null by clearAll(), so pauseTimer, resumeTimer,
     * resetTimer, updateTimer and getElapsedTime need reset() to have run since the last
     * clearAll().
     */
    public static Timer levelTimer;

    public static int specialKillCount;

    public static int getScore() {
        return score;
    }

    public static void setScore(int score) {
        ScoreManager.score = score;
    }

    /**
     * The points of the level in play. The score is counted per level (reset starts it at 0), so
     * they are the score itself.
     */
    public static int getLevelScore() {
        return score;
    }

    public static void setLevelScore(int levelScore) {
        score = levelScore;
    }

    public static void addScore(int score) {
        ScoreManager.score = ScoreManager.score + score;
    }

    /**
     * comboHits and coins are left as they are; comboMultiplier goes back to 0 at the end.
     */
    public static void reset() {
        score = 0;
        specialKillCount = 0;
        enemyKillCount = 0;
        ComboManager.initialize();
        // The timer is built with Float.MAX_VALUE as its length and is reset at once through
        // resetTimer.
        levelTimer = new Timer(Float.MAX_VALUE);
        resetTimer();
        bonusCount = 0;
        regularCount = 0;
        accuracy.reset();
        roundCount = 0;
        //set defaults
        comboMultiplier = 0;
    }

    public static void incrementRound() {
        roundCount++;
    }

    public static void pauseTimer() {
        levelTimer.pause();
    }

    public static void resumeTimer() {
        levelTimer.resume();
    }

    public static void resetTimer() {
        levelTimer.reset();
    }

    public static void logCurrencySource(String placeOrAction, int amount, String levelId) {
        // Builds a four-entry event with the amount turned into a string and the currency fixed to
        // "Regular". Any exception from logging is printed and swallowed, so a failed analytics
        // call never reaches the caller.
        try {
            DictionaryKeyValue dictionaryKeyValue = new DictionaryKeyValue();
            dictionaryKeyValue.put("place", placeOrAction);
            dictionaryKeyValue.put("count", amount + "");
            dictionaryKeyValue.put("level", levelId);
            dictionaryKeyValue.put("currency", "Regular");
            AnalyticsManager.logEvent("currencySource", dictionaryKeyValue, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same event shape as logCurrencySource, sent under the event name "currencySink".
     */
    public static void logCurrencySink(String placeOrAction, int amount, String levelId) {
        try {
            DictionaryKeyValue dictionaryKeyValue = new DictionaryKeyValue();
            dictionaryKeyValue.put("place", placeOrAction);
            dictionaryKeyValue.put("level", levelId);
            dictionaryKeyValue.put("count", amount + "");
            dictionaryKeyValue.put("currency", "Regular");
            AnalyticsManager.logEvent("currencySink", dictionaryKeyValue, false);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * ComboManager.update runs first. When the mode has a bonus area, no screen is showing and the
     * area is unlocked, the bonus level screen is queued and the method returns before
     * levelTimer.stop, so the timer is left running. Every other path, including a locked area,
     * stops the timer.
     */
    public static void finishLevel() {
        ComboManager.update();
        if (LevelInfo.currentGameMode.hasBonusArea && ViewGameplay.currentScreen == null) {

            if (AreaInfo.isAreaUnlocked()) {
                ViewGameplay.setPendingScreen(ViewGameplay.bonusLevelScreen);
                return;
            }
        } else if (LevelInfo.currentGameMode.id == 1009) {
            Screen screen = ViewGameplay.currentScreen;
        }

        levelTimer.stop();
    }

    /**
     * Unlike reset(), leaves the kill counts and combo values as they are. It swaps in a new
     * AccuracyTracker instead of resetting the old one, and drops the timer.
     */
    public static void clearAll() {
        score = 0;
        bonusCount = 0;
        regularCount = 0;
        levelTimer = null;
        roundCount = 0;
        accuracy = new AccuracyTracker();
    }

    public static void renderCombo(PolygonSpriteBatch path) {
        ComboManager.onRender(path);
    }

    public static void addComboHit() {
        comboHits++;
    }

    public static void removeComboHit() {
        comboHits--;
    }

    /**
     * A value of 0 also clears comboHits; any other value leaves the hit count alone.
     */
    public static void setCombo(int kills) {
        comboMultiplier = kills;
        if (kills == 0) {
            comboHits = 0;
        }
    }

    public static void incrementCombo() {
        comboMultiplier++;
        coins = coins + 1;
    }

    public static int getCombo() {
        return comboMultiplier;
    }

    public static int getElapsedTime() {
        return levelTimer.getElapsedFrames();
    }

    public static float getEnemyKills() {
        return enemyKillCount;
    }

    public static int getBonusCount() {
        return bonusCount;
    }

    public static int getRegularCount() {
        return regularCount;
    }

    public static int getRoundCount() {
        return roundCount;
    }

    public static int getCoins() {
        return coins;
    }

    /**
     * Clears the combo through setCombo(0), which also zeroes comboHits, then saves the current
     * coin total; coins itself is not changed.
     */
    public static void resetCoins() {
        setCombo(0);
        Storage.save("CoinsCollected", "" + getCoins());
    }

    public static void setCoins(int coins) {
        ScoreManager.coins = coins;
        Storage.save("CoinsCollected", "" + getCoins());
    }

    /**
     * The combo and achievement hooks run for every destroyed object, while the tallies below
     * change only when other has a non-null enemy. Each counted kill lands in exactly one of
     * specialKillCount or enemyKillCount, and in exactly one of bonusCount or regularCount. For
     * example, a non-bonus power-up adds 1 to specialKillCount and 1 to regularCount.
     */
    public static void onObjectDestroyed(GameObject other, Entity i) {
        ComboManager.onKill(other);


        if (i.moveInScreen) {
            AchievementsStorageClass.unlockKillAchievement(i.bullet.killAchievementId, i);

        }

        // Together with the inner check, this fires only for an entity that is not moveInScreen,
        // has typeId 100, and whose Player isReady() returns true.
        if (i.typeId == 100 || i.moveInScreen) {
            if (!i.moveInScreen && ((Player) i).isReady()) {
                AchievementsStorageClass.unlockSpecialAchievement();
            }
        }

        if (Constants.isHumanRangeId(other.typeId)) {
            AchievementsStorageClass.recordEnemyKill();

        }

        if (other.enemy == null) {
            return;
        }


        if (Constants.isPowerUpId(other.typeId) || Constants.isSpecialEventId(other.typeId)) {

            specialKillCount = specialKillCount + 1;

            // In game mode 1008, each special kill also adds 2 through
            // PlayerWallet.addCurrency(2f, 0).
            if (LevelInfo.currentGameMode != null && LevelInfo.currentGameMode.id == 1008) {

                PlayerWallet.addCurrency(2f, 0);
            }

        } else {
            enemyKillCount = enemyKillCount + 1;

        }

        if (other.enemy.isBonus) {
            bonusCount = bonusCount + 1;
        } else {
            regularCount = regularCount + 1;
        }
    }

    public static void updateTimer(float dt) {
        levelTimer.update(dt);
    }

    public static float getComboHits() {
        return comboHits;
    }

    /**
     * Counts hits and shots for the level; reset() zeroes both, and ScoreManager.clearAll replaces
     * the whole tracker.
     */
    public static class AccuracyTracker {
        public int totalShots;
        public int hits;

        public void reset() {
            totalShots = 0;
            hits = 0;
        }

        /**
         * bulletId plays no part; every hit adds one.
         */
        public void recordHit(int bulletId) {
            hits++;
        }

        // A hammer shot counts as six shots, and only while none of its bullets are out
        public void recordShot(int bulletId, Player p) {
            if (bulletId == 4) {
                // The bullet list is read from the HammerGun that HammerGun.forPlayer returns for
                // p, so the check is per player.
                ArrayList<HammerBullet> bullets = ((HammerGun) HammerGun.forPlayer(p)).bullets;
                if (bullets == null || bullets.size() == 0) {
                    totalShots += 6;
                }
            } else {
                totalShots++;
            }
        }

        public float getAccuracy() {
            // Gives a percentage rounded to two decimals: 3 hits from 8 shots is 10000*3/8 = 3750,
            // which is rounded and divided by 100 to give 37.5.
            float accuracy = (float) Math.round(10000f * hits / totalShots) / 100f;
            // With no shots and no hits the division is 0/0, which is NaN, and the method reports
            // 100.
            return Float.isNaN(accuracy) ? 100 : accuracy;
        }
    }


}
