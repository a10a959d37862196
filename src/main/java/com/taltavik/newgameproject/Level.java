/*
 * Holds one level's settings, read from one entry of the level list JSON. create first sets
 * defaults that the JSON never supplies: player HP from PlayerProfile.levelDuration and save-me
 * costs from ScreenSaveME.reviveCosts. It then calls loadFromJson to fill the remaining fields and
 * derives availability from LevelInfo's unlock progress. isGunLoadoutWeak checks the equipped
 * weapons against the current game mode or the current level's power values. loadFromJson sets
 * name, area and mission before asking LevelInfo for the map path, because that lookup reads them.
 */
package com.taltavik.newgameproject;

import com.badlogic.gdx.utils.JsonValue;

import com.taltavik.newgameproject.player.PlayerProfile;
import com.taltavik.newgameproject.screens.ScreenSaveME;
import com.taltavik.newgameproject.shop.Cost;
import com.taltavik.newgameproject.shop.InformationCenter;

public class Level {

    /**
     * Four slots, filled in order from the "levelGold" JSON array. Fewer entries leave the rest at
     * 0, and a fifth entry throws ArrayIndexOutOfBoundsException.
     */
    public int[] levelGold = new int[4];


    public static int sharedCounter;
    public boolean available;
    public boolean isBossLevel;
    public boolean saveMeEnabled;
    public int id;
    public String name;
    public String displayName;
    public String episode;
    public String area;
    public String mission;
    public MODE mode;
    public int[] saveMeCost;
    public int staminaRequired = 1;
    public int playerHP;
    public int riflePower;
    public int pistolPower;
    public int meleePower;
    public String rifleRecommended1, rifleRecommended2, meleeRecommended, pistolRecommended;
    public String rifleRecommended1Display;
    public String rifleRecommended2Display;
    public String pistolRecommendedDisplay;
    public String meleeRecommendedDisplay;
    public boolean removeDeco;
    /**
     * Stays 0 when the JSON entry has no "updateRectScale" key.
     */
    public float updateRectScale;
    public String mapPath;
    public boolean lastMission;
    public int listIndex;
    /**
     * Parsed from area. Area 5 and above sets isHighArea, which makes setAvailable ignore later
     * calls.
     */
    public int areaNumber;
    public boolean isHighArea;
    /**
     * A survival level (levelInfo key "isSurvivalMode"): its survival waves end the level once the
     * area's survival target is reached, and its flipped enemies take the area's health multiplier.
     */
    public boolean isSurvivalMode;
    /**
     * The ammo the level starts each gun type with (levelInfo keys of the same names; 0 without).
     */
    public int startingPistolAmmo, startingPrimaryAmmo, startingMeleeAmmo;

    /**
     * Only the id is set here; every other field keeps its default until create or loadFromJson
     * runs.
     */
    public Level(int id) {
        this.id = id;
    }

    /**
     * Every level built here gets the same reviveCosts array, and shares it until
     * setSaveMeCost(String) gives that level its own.
     */
    public static Level create(int id, JsonValue jsonValue) {
        Level level = new Level(id);
        level.setPlayerHP((int) PlayerProfile.levelDuration);
        level.setSaveMeCost(ScreenSaveME.reviveCosts);
        loadFromJson(jsonValue, level);
        // isLevelUnlocked is true for ids above lastUnlockedLevel, so the negation marks ids up to
        // it as available. For example, with lastUnlockedLevel 3, ids 0 to 3 are available and id
        // 4 is not.
        level.available = !LevelInfo.isLevelUnlocked(level.id);

        // Outside release builds, every level is playable regardless of progress.
        if (!Game.releaseBuild) {
            level.available = true;
        }
        if (level.getArea().equalsIgnoreCase("2") && level.getMission().equalsIgnoreCase("5")) {
        }
        if (level.getArea().equalsIgnoreCase("3")) {
            if (level.getMission().equalsIgnoreCase("1")) {
            }
        }
        return level;
    }

    /**
     * The plain getString keys are required. A missing key or a non-numeric value for the parsed
     * ones throws, so one bad entry stops the whole level list from loading. The keys read with
     * defaults are optional.
     */
    public static void loadFromJson(JsonValue jsonValue, Level level) {
        level.name = jsonValue.getString("name");
        level.displayName = jsonValue.getString("displayName");
        level.episode = "1";
        level.area = jsonValue.getString("area");
        // area must be a plain integer string; for example, "5" gives areaNumber 5 and marks the
        // level as high area.
        level.areaNumber = Integer.parseInt(level.area);
        if (level.areaNumber >= 5) {
            level.isHighArea = true;
        }
        level.mission = jsonValue.getString("Mission");
        level.mode = MODE.NORMAL;
        level.staminaRequired = Integer.parseInt(jsonValue.getString("staminaRequired"));
        // Trial mode makes every level free to enter.
        if (Game.trialMode) {
            level.staminaRequired = 0;
        }

        if (jsonValue.has("updateRectScale")) {
            level.updateRectScale = Float.parseFloat(jsonValue.getString("updateRectScale"));
        }
        level.riflePower = Integer.parseInt(jsonValue.getString("riflePower"));
        // Only the key's presence matters; its value is ignored.
        level.removeDeco = jsonValue.has("removeDeco");
        level.pistolPower = Integer.parseInt(jsonValue.getString("pistolPower"));
        level.meleePower = Integer.parseInt(jsonValue.getString("meleePower"));
        level.meleeRecommended = jsonValue.getString("meleeRecommended");
        level.pistolRecommended = jsonValue.getString("pistolRecommended");
        level.rifleRecommended1 = jsonValue.getString("rifleRecommended1");
        level.rifleRecommended2 = jsonValue.getString("rifleRecommended2");
        // Boolean.parseBoolean gives true only for "true" in any letter case; any other text, such
        // as "yes" or "1", gives false.
        level.isBossLevel = Boolean.parseBoolean(jsonValue.getString("isBossLevel"));
        level.lastMission = Boolean.parseBoolean(jsonValue.getString("lastMission"));
        level.isSurvivalMode = jsonValue.getBoolean("isSurvivalMode", false);
        level.startingPistolAmmo = jsonValue.getInt("startingPistolAmmo", 0);
        level.startingPrimaryAmmo = jsonValue.getInt("startingPrimaryAmmo", 0);
        level.startingMeleeAmmo = jsonValue.getInt("startingMeleeAmmo", 0);

        // Must come after name, area and mission are set. While a game mode other than 1001 is
        // current, this stores that mode's map instead of the level's own path.
        level.mapPath = LevelInfo.getMapPathForLevel(level);

        JsonValue levelGolds = jsonValue.get("levelGold");
        for (int i = 0; i < levelGolds.size; i++) {
            level.levelGold[i] = Integer.parseInt(levelGolds.getString(i));
            // In trial mode each gold value is passed through Cost.convert before it is stored.
            if (Game.trialMode) {
                level.levelGold[i] = (int) Cost.convert(level.levelGold[i]);
            }
        }

    }

    /**
     * Any slot counts as weak when its power is at most the required power divided by 1.6. For
     * example, a riflePower of 160 gives a threshold of 100, so a rifle with power 100 is weak and
     * one with 101 is not. The second primary is checked only when its slot is unlocked and
     * filled. An empty first primary slot is always weak.
     */
    public static boolean isGunLoadoutWeak() {
        boolean weak = false;
        Level level = LevelInfo.getCurrentLevel();
        if (GunSlotAndEquip.getPrimaryGun(0) == null) {
            return true;
        }

        // Modes 1004 and 1008 take their requirements from the game mode, not from a level.
        if (1004 == LevelInfo.currentGameMode.id || 1008 == LevelInfo.currentGameMode.id) {
            weak = InformationCenter.getItemPower(GunSlotAndEquip.getPrimaryGun(0).name) <= LevelInfo.currentGameMode.riflePower / 1.6f || (InformationCenter.isItemLocked("secondPrimaryGunSlot") == false && GunSlotAndEquip.getPrimaryGun(1) != null && InformationCenter.getItemPower(GunSlotAndEquip.getPrimaryGun(1).name) <= LevelInfo.currentGameMode.riflePower / 1.6f) || InformationCenter.getItemPower(GunSlotAndEquip.getPistolGun(0).name) <= LevelInfo.currentGameMode.pistolPower / 1.6f || InformationCenter.getItemPower(GunSlotAndEquip.getMeleeName()) <= LevelInfo.currentGameMode.meleePower / 1.6f;
        } else if (LevelInfo.currentGameMode.limitedAmmo) {
            if (GunSlotAndEquip.getGunAmmoLevel(GunSlotAndEquip.getPrimaryGun(0).name).equals("ok") == false ||
                    (InformationCenter.isItemLocked("secondPrimaryGunSlot") == false && GunSlotAndEquip.getPrimaryGun(1) != null && GunSlotAndEquip.getGunAmmoLevel(GunSlotAndEquip.getPrimaryGun(1).name).equals("ok") == false) ||
                    GunSlotAndEquip.getGunAmmoLevel(GunSlotAndEquip.getPistolGun(0).name).equals("ok") == false ||
                    GunSlotAndEquip.getGunAmmoLevel(GunSlotAndEquip.getMeleeName()).equals("ok") == false
            ) {
                return true;
            }
        } else {

            // With no current level there is nothing to compare against, so the loadout is not
            // reported as weak.
            if (level == null) {
                return false;
            }


            return InformationCenter.getItemPower(GunSlotAndEquip.getPrimaryGun(0).name) <= level.riflePower / 1.6f || (InformationCenter.isItemLocked("secondPrimaryGunSlot") == false && GunSlotAndEquip.getPrimaryGun(1) != null && InformationCenter.getItemPower(GunSlotAndEquip.getPrimaryGun(1).name) <= level.riflePower / 1.6f) || InformationCenter.getItemPower(GunSlotAndEquip.getPistolGun(0).name) <= level.pistolPower / 1.6f || InformationCenter.getItemPower(GunSlotAndEquip.getMeleeName()) <= level.meleePower / 1.6f;
        }
        return weak;
    }

    public void setAvailable(boolean available) {
        // High-area levels keep the availability that create gave them. The pass in loadLevelInfo
        // and unlockNextLevel cannot change them.
        if (this.isHighArea) {
            return;
        }
        this.available = available;
    }

    public String getEpisode() {
        return episode;
    }

    public int getId() {
        return id;
    }

    public String getMission() {
        return mission;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the int HP widened to float.
     */
    public float getPlayerHP() {
        return playerHP;
    }

    public int[] getSaveMeCost() {
        return saveMeCost;
    }

    public int getStaminaRequired() {
        return staminaRequired;
    }

    public boolean isSaveMeEnabled() {
        return saveMeEnabled;
    }

    public boolean isAvailable() {
        return available;
    }


    @Override
    public String toString() {
        // Gives, for example, "1-" plus the display name, because loadFromJson always sets episode
        // to "1".
        return episode + "-" + getDisplayName();
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setSaveMeEnabled(boolean saveMeEnabled) {
        this.saveMeEnabled = saveMeEnabled;
    }

    /**
     * Parses a comma-separated list such as "10,20,40" into {10, 20, 40}. Integer.parseInt does
     * not trim, so "10, 20" throws NumberFormatException, as does an empty string.
     */
    public void setSaveMeCost(String saveMeCost) {
        String[] costArray = saveMeCost.split(",");
        int[] costInt = new int[costArray.length];
        for (int i = 0; i < costInt.length; i++) {
            costInt[i] = Integer.parseInt(costArray[i]);
        }
        this.saveMeCost = costInt;
    }

    public void setSaveMeCost(int[] saveMeCost) {
        // Keeps the caller's array itself, so later changes to that array show up in this level.
        this.saveMeCost = saveMeCost;
    }

    public void setPlayerHP(int playerHP) {
        this.playerHP = playerHP;
    }

    public String getArea() {
        return area;
    }


    /**
     * NORMAL is the only value, and loadFromJson always assigns it.
     */
    public enum MODE {
        NORMAL
    }
}
