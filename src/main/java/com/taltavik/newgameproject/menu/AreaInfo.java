package com.taltavik.newgameproject.menu;

import com.taltavik.GameMode;
import com.taltavik.gamemanager.Entity;
import com.taltavik.newgameproject.Level;
import com.taltavik.newgameproject.LevelInfo;

/**
 * The area being played in the area and side-pack modes (selectArea). An area takes its starting
 * ammo from the game mode and its level from the level current when it is selected; it is also the
 * bonus area whose level, once unlocked, the bonus screen offers. currentSpot is the side mission
 * spot picked last (SideMissionSpots), whose map the side-mission modes play.
 */
public class AreaInfo {

    public static class SidePack {
        public int areaIndex;
    }

    public static class AmmoSettings {
        public int startingPistolAmmo;
        public int startingPrimaryAmmo;
        public int startingMeleeAmmo;
    }

    public static class SelectedLevel {
        public int levelId;
    }

    public static AreaInfo currentArea = new AreaInfo(0);
    public static AreaInfo bonusArea = currentArea;
    public static Entity currentSpot;

    public int areaIndex;
    public float enemyHealthMultiplier = 1.0f;
    /**
     * The waves to survive in the area; 0: survival goes on until the player falls.
     */
    public int survivalTarget;
    public SidePack sidePack = new SidePack();
    public AmmoSettings ammoSettings = new AmmoSettings();
    public SelectedLevel selectedLevel = new SelectedLevel();
    public Level areaLevel;

    public AreaInfo(int areaIndex) {
        this.areaIndex = areaIndex;
        sidePack.areaIndex = areaIndex;
        GameMode mode = LevelInfo.currentGameMode;
        if (mode != null) {
            ammoSettings.startingPistolAmmo = mode.startingPistolAmmo;
            ammoSettings.startingPrimaryAmmo = mode.startingPrimaryAmmo;
            ammoSettings.startingMeleeAmmo = mode.startingMeleeAmmo;
        }
        areaLevel = LevelInfo.getCurrentLevel();
        if (areaLevel != null) {
            selectedLevel.levelId = areaLevel.getId();
        }
    }

    public static void selectArea(int areaIndex) {
        currentArea = new AreaInfo(areaIndex);
        bonusArea = currentArea;
    }

    public static void reset() {
        currentArea = new AreaInfo(0);
        bonusArea = currentArea;
        currentSpot = null;
    }

    /**
     * Whether the bonus area's level is open to play.
     */
    public static boolean isAreaUnlocked() {
        return bonusArea.areaLevel != null && bonusArea.areaLevel.isAvailable();
    }

    public static boolean isSurvivalTargetReached(int survivedWaves) {
        return currentArea.survivalTarget > 0 && survivedWaves >= currentArea.survivalTarget;
    }
}
