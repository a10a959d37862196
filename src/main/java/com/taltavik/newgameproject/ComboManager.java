/*
 * Holds static combo and reward state for kills. onKill adds XP for qualifying kills and raises
 * the combo level every fifth hit. When the combo timer expires, update pays the pending amounts
 * to the player profile and wallet and resets the combo. initialize must run before update or
 * onKill because it creates the timers they use; reset nulls them again.
 */
package com.taltavik.newgameproject;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

import com.taltavik.debug.Debug;
import com.taltavik.gamemanager.GameManager;
import com.taltavik.gamemanager.GameObject;
import com.taltavik.gamemanager.Timer;
import com.taltavik.newgameproject.player.PlayerProfile;
import com.taltavik.newgameproject.player.PlayerWallet;
import com.taltavik.newgameproject.shop.SkillsTracker;

public class ComboManager {
    public static Timer comboTimer;
    public static Timer extraTimer;
    public static float pendingXp;
    public static int comboLevel;
    public static int hitCount;
    public static float totalXp;
    public static int maxCombo;
    public static int totalScore;
    public static float comboMultiplier = 1;
    public static float xpMultiplier = 1;
    public static float lastXp;
    public static float pendingWallet;

    public static void setComboMultiplier(float multiplier) {
        ComboManager.comboMultiplier = multiplier;
    }

    public static void setXpMultiplier(float multiplier) {
        ComboManager.xpMultiplier = multiplier;
    }

    public static float getTotalXp() {
        return totalXp;
    }

    public static void initialize() {
        comboTimer = new Timer(5f);
        extraTimer = new Timer(5f);
        pendingXp = 0;
        pendingWallet = 0;
        comboLevel = 1;
        hitCount = 0;
        totalXp = 0;
        totalScore = 0;
        maxCombo = comboLevel;
    }

    public static void update() {

        try {

            if (comboTimer.hasFinished()) {
                lastXp = pendingXp;
                Debug.log("Got XP " + lastXp);
                PlayerProfile.addXp(lastXp);
                totalXp += calculateReward(pendingWallet);
                PlayerWallet.addCurrency(calculateReward(pendingWallet), 1);
                comboTimer.stop();
                comboLevel = 1;
                hitCount = 0;
                pendingXp = 0;
                pendingWallet = 0;
                // lastXp stays set until extraTimer finishes.
                extraTimer.start();
            }

            if (extraTimer.hasFinished()) {
                extraTimer.stop();
                lastXp = 0;
            }
        }catch (Exception e){
            // Once reset has nulled the timers, update throws NullPointerException, which is
            // caught and logged here.
            Debug.log("Extra update after deallocation...");
        }
    }

    public static float calculateReward(float coins) {
        // Example: 100 coins, comboMultiplier 1.5, cashMultiplier 1 and the skill active give 150,
        // doubled to 300.
        float reward = coins * comboMultiplier * (float) PlayerProfile.cashMultiplier;

        // The cash bonus skill doubles the reward when the cash multiplier is 1
        if (PlayerProfile.cashMultiplier == 1 && SkillsTracker.cashBonusSkill.isActive()) {
            reward *= 2;
        }


        return reward;
    }

    public static void reset() {
        comboTimer = null;
        extraTimer = null;
        pendingXp = 0;
        pendingWallet = 0;
        // Unlike initialize, which sets comboLevel to 1, this sets it to 0.
        comboLevel = 0;
        hitCount = 0;
        totalXp = 0;
        maxCombo = 0;
        totalScore = 0;
    }

    public static int getMaxCombo() {
        return maxCombo;
    }
    public static void onKill(GameObject enemy) {
        // Kills count only in view 500, and only for enemies with wasFlipped set and no
        // lastAttacker.
        if(GameManager.currentView.viewId != 500) {
            return;
        }

        if(!enemy.wasFlipped || enemy.enemy.lastAttacker != null) {
            return;
        }

        comboTimer.start();
        hitCount++;

        // Each kill adds maxHealth × comboLevel × scaleFactorB × xpMultiplier, e.g. 10 × 2 × 1 × 1
        // = 20.
        pendingXp += enemy.maxHealth * comboLevel * enemy.scaleFactorB * xpMultiplier;

        totalScore = (int) (totalScore + enemy.maxHealth * comboLevel * enemy.scaleFactorB * xpMultiplier);

        pendingWallet = pendingXp;

        // Every fifth hit raises comboLevel, capped at 5; the fifth hit moves level 1 to 2.
        if(hitCount % 5 == 0) {
            comboLevel++;
            if(comboLevel > 5){
                comboLevel = 5;
            }
            if(comboLevel > maxCombo) {
                maxCombo = comboLevel;
            }
        }
    }

    public static void dispose() {
    }

    public static void onRender(PolygonSpriteBatch spriteBatch) {
    }
}
