/*
 * Keeps the game's level list and game modes in static state. loadLevelInfo reads levelInfo.json,
 * creates one Level per entry with its position as id, and indexes each by an
 * "AREA<area>_MISSION<mission>" key. It then restores unlock progress and ranks from Storage and
 * marks which levels are available. Selecting a mode or a level writes the shared currentGameMode
 * and currentLevel fields. Map-path lookups, weapon checks in Level and start-scene choices all
 * read those fields, so a mode must be selected before those run. Progress, ranks and stars are
 * saved to Storage under fixed string keys.
 */
package com.taltavik.newgameproject;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

import com.taltavik.GameMode;
import com.taltavik.debug.GameError;
import com.taltavik.gamemanager.PolygonMap;
import com.taltavik.gamemanager.Utility;
import com.taltavik.newgameproject.menu.AreaInfo;
import com.taltavik.newgameproject.menu.SideMissionSpots;
import com.taltavik.newgameproject.menu.buttonAction.ButtonAction;
import com.taltavik.newgameproject.menu.buttons.GUIButtonAbstract;
import com.taltavik.newgameproject.player.PlayerInventory;
import com.taltavik.newgameproject.player.PlayerProfile;
import com.taltavik.newgameproject.shop.InformationCenter;
import com.taltavik.newgameproject.shop.StoreConstants;
import com.taltavik.platform.ArrayList;
import com.taltavik.platform.DictionaryKeyValue;
import com.taltavik.platform.PlatformService;
import com.taltavik.platform.Storage;

public class LevelInfo {
    public static ArrayList<GameMode> gameModes = new ArrayList<>();
    /**
     * List position equals level id, because loadLevelInfo uses the loop index as the id;
     * unlockNextLevel relies on this.
     */
    public static ArrayList<Level> levels;
    public static GameMode currentGameMode;
    public static Level currentLevel;
    /**
     * Two digits per level; see loadInGameRanks for how they are read.
     */
    public static StringBuffer inGameRankBuffer;

    public static int currentModeId;
    public static int lastUnlockedLevel;
    public static int lastLevelIndex;
    /**
     * loadLevelInfo builds keys from the raw mission string, while getLevelIndex and findLevel pad
     * the mission to two digits. Those lookups therefore match only when the JSON writes missions
     * as two digits, such as "05".
     */
    public static DictionaryKeyValue<String, Integer> levelIndexByName = new DictionaryKeyValue<>();
    /**
     * Keyed by level id + 1, so id 0 is stored under 1.
     */
    public static DictionaryKeyValue<Integer, Integer> levelStars = new DictionaryKeyValue<>();
    public static boolean levelsDisabled;
    public static String lastLoadedPath;
    /**
     * The remote config's per-level save-me data for the street levels (raw JSON, see applySaveMeData).
     */
    public static String streetAdvLevelConfig;

    /**
     * gameModes, levelIndexByName and levelStars are left as they are.
     */
    public static void reset() {
        levels = new ArrayList<>();
        levelsDisabled = false;
        currentGameMode = null;
        currentLevel = null;
        lastUnlockedLevel = 0;
        currentModeId = 0;
        lastLevelIndex = 0;
        inGameRankBuffer = null;
    }


    /**
     * Every mode with a matching name is selected and initialized, and its armory is loaded. The
     * loop does not stop at the first match. For modes other than 1001, two unhide actions also
     * run on the polygon map; the continue skips only those actions.
     */
    public static void selectGameModeByName(String gameMode) {
        for (int i = 0; i < gameModes.size(); i++) {
            if (gameModes.get(i).name.equals(gameMode)) {
                LevelInfo.currentGameMode = gameModes.get(i);
                LevelInfo.gameModes.get(i).initialize();
                GunSlotAndEquip.loadArmoryForLevel(LevelInfo.currentGameMode.id);
                if (LevelInfo.currentGameMode.id == 1001) continue;
                ButtonAction[] actionButtons = Utility.parseButtonActions("unhide>s_GUNS.048,unhide>s_GUNS.043", (GUIButtonAbstract) null);
                for (int j = 0; j < actionButtons.length; j++) {
                    actionButtons[j].performAction(PolygonMap.getInstance(), null);
                }
            }
        }
    }

    /**
     * Linear search; returns null when no level has the id.
     */
    public static Level getLevelById(int levelId) {
        for (int i = 0; i < levels.size(); i++) {
            Level level = levels.get(i);
            if (levelId == level.getId()) {
                return level;
            }
        }
        return null;
    }

    public static int getLastUnlockedLevel() {
        return lastUnlockedLevel;
    }

    /**
     * For example, 5 gives "05" and 12 gives "12". Any value under 10, negatives included, gets
     * the zero prefix, so -3 gives "0-3".
     */
    public static String padTwoDigits(int i) {
        if (i < 10) {
            return "0" + i;
        }
        return i + "";
    }

    /**
     * Returns an empty string when no mode has the id.
     */
    public static String getGameModeName(int gameModeId) {
        for (int i = 0; i < gameModes.size(); i++) {
            if (gameModeId == gameModes.get(i).id) {
                return LevelInfo.gameModes.get(i).name;
            }
        }
        return "";
    }

    public static void initGameModes() {
        // Builds a new list of eight fresh GameMode objects. A previously selected currentGameMode
        // is not one of them.
        gameModes = new ArrayList<>();
        gameModes.add(new GameMode(1001));
        gameModes.add(new GameMode(1002));
        gameModes.add(new GameMode(1004));
        gameModes.add(new GameMode(1005));
        gameModes.add(new GameMode(1007));
        gameModes.add(new GameMode(1006));
        gameModes.add(new GameMode(1008));
        gameModes.add(new GameMode(1009));
    }


    /**
     * True for ids above lastUnlockedLevel. Callers negate this to get availability.
     */
    public static boolean isLevelUnlocked(int levelId) {
        return levelId > lastUnlockedLevel;
    }

    public static boolean isModeIdEleven() {
        return currentModeId == 11;
    }

    public static boolean isModeIdTwentyTwo() {
        return currentModeId == 22;
    }

    public static boolean isModeIdThirtyThree() {
        return currentModeId == 33;
    }

    public static void onGameModeChanged(int gameMode) {
    }

    /**
     * Unlike selectGameModeByName, this loads no armory and runs no button actions. With no
     * matching id, currentGameMode stays as it was.
     */
    public static void selectGameMode(int gameModeId) {
        for (int i = 0; i < gameModes.size(); i++) {
            if (LevelInfo.gameModes.get(i).id == gameModeId) {
                LevelInfo.currentGameMode = LevelInfo.gameModes.get(i);
                LevelInfo.gameModes.get(i).initialize();
            }
        }
    }

    public static void saveLastUnlockedLevel(int levelId) {
        LevelInfo.lastUnlockedLevel = levelId;
        Storage.save("lastLevelUnlocked_NEW", levelId + "");
    }

    /**
     * Reloads guns and slots, restores lives only when they are used up, unequips all gadgets and
     * zeroes four gadget stocks. resetGadgets does the same except that it keeps the equipped
     * gadgets and the airstrike stock.
     */
    public static void resetLoadout() {
        GunSlotAndEquip.loadGuns();

        GunSlotAndEquip.onReset();

        if (PlayerProfile.getLives() <= 0) {
            PlayerProfile.resetLives();
        }

        PlayerInventory.setEquippedGadgets(null);

        InformationCenter.setItemQuantity("airstrike", 0);
        InformationCenter.setItemQuantity("adrenaline", 0);
        InformationCenter.setItemQuantity(StoreConstants.Gadgets.SHIELD, 0);
        InformationCenter.setItemQuantity(StoreConstants.Gadgets.ammoRefill, 0);
    }

    public static void clearCurrentLevel() {
        currentLevel = null;
    }

    /**
     * Must run after levels is filled, since padding and reading both depend on levels.size(). A
     * value under the older key takes priority over the newer one.
     */
    public static void loadInGameRanks() {
        if (Storage.load("InGameRankKeyEpisode1", null) != null) {
            inGameRankBuffer = new StringBuffer(Storage.load("InGameRankKeyEpisode1", ""));
        } else {
            inGameRankBuffer = new StringBuffer(Storage.load("InGameRankKeyEpisode1_NEW", ""));

        }


        // With no saved ranks, every level starts at "00".
        if (inGameRankBuffer.toString().equals("")) {
            for (int i = 0; i < levels.size(); i++) {
                inGameRankBuffer.append("00");
            }
        } else if (inGameRankBuffer.length() < (levels.size() - 4)) {
            inGameRankBuffer = new StringBuffer(buildInGameRankKey(inGameRankBuffer));
        }
        // Padding to two characters per level keeps the reads below inside the buffer.
        while (inGameRankBuffer.length() < 2 * levels.size()) {
            inGameRankBuffer.append("00");
        }

        // each rank takes two digits of the buffer
        for (int i = 1, j = 0; i < levels.size(); i++, j++) {
            int ranks = Integer.parseInt(inGameRankBuffer.charAt(j++) + "" + inGameRankBuffer.charAt(j));
            levels.get(i).listIndex = ranks;
            if (levels.get(i).listIndex > 0) {
                levels.get(i).setSaveMeEnabled(true);
            }
        }
    }


    /**
     * Drops the first four characters and reads the pairs in order. Each levelSplit.json entry
     * "area-mission" is mapped to a level index, and the current pair is repeated (that index
     * minus the previous index) times. For example, pairs "02", "01" with split indexes 3 and 7
     * give "020202" followed by "01010101". The split list needs at least as many entries as there
     * are pairs.
     */
    public static String buildInGameRankKey(StringBuffer inGameRankBuffer) {
        String rankBuffer = (inGameRankBuffer.substring(4));
        JsonValue splitLevelsArray = new JsonReader().parse(Gdx.files.internal("jsonFiles/levelSplit.json"));
        int lastRevivedLevel = 0;
        String newerRankBuffer = "";
        // repeats each old two-digit rank up to the level index given by the split list
        for (int i = 0, j = 0; j < rankBuffer.length(); i++) {
            String areaMission = splitLevelsArray.getString(i);
            String missionParts[] = Utility.splitString(areaMission, "-");
            int currentRevivedLevel = getLevelIndex(Integer.parseInt(missionParts[0]), Integer.parseInt(missionParts[1]));
            String temp = rankBuffer.substring(j, j + 2);
            j += 2;

            for (int k = 0; k < currentRevivedLevel - lastRevivedLevel; k++) {
                newerRankBuffer += temp;
            }
            lastRevivedLevel = currentRevivedLevel;
        }
        // The old key is deleted and the result stored under the new key, so the next load reads
        // the converted ranks directly.
        Storage.delete("InGameRankKeyEpisode1");
        Storage.save("InGameRankKeyEpisode1_NEW", newerRankBuffer);
        return newerRankBuffer;
    }

    public static GameMode getGameModeById(int id) {
        for (int i = 0; i < gameModes.size(); i++) {
            if (id == LevelInfo.gameModes.get(i).id) {
                return LevelInfo.gameModes.get(i);
            }
        }
        return null;
    }

    /**
     * Mode 1 loads the level list and mode 2 calls onSecondModeStart; any other id only rebuilds
     * the modes. Levels are re-enabled and area info is reset in every case.
     */
    public static void startGameMode(int gameModeId) {
        initGameModes();
        onGameModeChanged(gameModeId);
        switch (gameModeId) {
            case 1:
                loadLevelInfo();
                break;
            case 2:
                onSecondModeStart();
                break;
        }

        levelsDisabled = false;

        AreaInfo.reset();
    }

    public static void onSecondModeStart() {
    }

    public static void startLevelById(int levelId) {
        if (levelsDisabled) {
            return;
        }
        for (int i = 0; i < levels.size(); i++) {
            Level level = levels.get(i);
            if (levelId == level.getId()) {
                // Mode 1001 is selected before the level is set, so path lookups made afterwards
                // use the level's own map.
                selectGameMode(1001);
                setCurrentLevel(level);
                return;
            }
        }
        GameError.showError("Level not found in list: " + levelId);
    }

    /**
     * For example, (2, 5) looks up "AREA2_MISSION05". A missing key returns null, and unboxing it
     * throws NullPointerException.
     */
    public static int getLevelIndex(int areaNumber, int missionNumber) {
        return levelIndexByName.get("AREA" + areaNumber + "_MISSION" + padTwoDigits(missionNumber));
    }

    public static Level getCurrentLevel() {
        return currentLevel;
    }

    /**
     * Always puts "0" before the area, so area "2" and mission "05" give
     * "maps/episode1/area02/mission05".
     */
    public static String getAreaPath(Level level) {
        String episode = level.getEpisode();
        return "maps/episode" + episode + "/area0" + level.getArea() + "/mission" + level.getMission();
    }

    /**
     * Levels are created before the saved progress is loaded, so the availability create gives
     * them is based on the old lastUnlockedLevel. The loop after loadLastUnlockedLevel recomputes
     * it.
     */
    public static void loadLevelInfo() {
        levelIndexByName = new DictionaryKeyValue<>();
        levels = new ArrayList<>();
        JsonValue newRoot = new JsonReader().parse(Gdx.files.internal("jsonFiles/levelInfo.json"));
        for (int i = 0; i < newRoot.get(0).size; i++) {
            Level level = Level.create(i, newRoot.get(0).get(i));
            levelIndexByName.put("AREA" + level.getArea() + "_MISSION" + level.getMission(), i);
            levels.add(level);
        }
        lastLevelIndex = levels.size() - 1;
        loadLastUnlockedLevel();
        loadInGameRanks();
        for (int i = 0; i < levels.size(); i++) {
            levels.get(i).setAvailable(!LevelInfo.isLevelUnlocked(levels.get(i).getId()));
        }
        LevelGoldValue.load();
    }

    public static void startLevelScene() {
        // currentGameMode must be set here; mode 1001 opens view 506 and every other mode opens
        // view 500.
        if (currentGameMode.id == 1001) {
            Game.switchView(506);
        } else {
            Game.switchView(500);
        }
    }

    public static void unlockFirstLevel() {
        // Id 1 is the second entry, because loadLevelInfo numbers levels from 0.
        getLevelById(1).setAvailable(true);
    }

    /**
     * id + 1 is used as a list index, so calling this on the last level throws. Progress is saved
     * only when the next id is above lastUnlockedLevel, so it never moves backward.
     */
    public static void unlockNextLevel() {
        Level nextLevel = levels.get(currentLevel.getId() + 1);
        if (isLevelUnlocked(nextLevel.getId())) {
            saveLastUnlockedLevel(nextLevel.getId());
        }
        // This call and the next one mark the same level, since the list position equals the id; a
        // high-area level ignores both.
        levels.get(currentLevel.getId() + 1).setAvailable(true);
        nextLevel.setAvailable(true);
    }

    public static void setCurrentLevel(Level currentLevel) {
        // For each weapon type, the recommendation comes from InformationCenter using the level's
        // power value. When that returns null, the recommendation from the level JSON is used
        // instead. The argument must not be null.
        LevelInfo.currentLevel = currentLevel;
        LevelInfo.currentLevel.pistolRecommendedDisplay = InformationCenter.getRecommendedPistol(LevelInfo.currentLevel.pistolPower);
        if (LevelInfo.currentLevel.pistolRecommendedDisplay == null) {
            LevelInfo.currentLevel.pistolRecommendedDisplay = LevelInfo.currentLevel.pistolRecommended;
        }
        LevelInfo.currentLevel.rifleRecommended1Display = InformationCenter.getRecommendedRifle1(LevelInfo.currentLevel.riflePower);
        if (LevelInfo.currentLevel.rifleRecommended1Display == null) {
            LevelInfo.currentLevel.rifleRecommended1Display = LevelInfo.currentLevel.rifleRecommended1;
        }
        LevelInfo.currentLevel.rifleRecommended2Display = InformationCenter.getRecommendedRifle2(LevelInfo.currentLevel.riflePower);
        if (LevelInfo.currentLevel.rifleRecommended2Display == null) {
            LevelInfo.currentLevel.rifleRecommended2Display = LevelInfo.currentLevel.rifleRecommended2;
        }
        LevelInfo.currentLevel.meleeRecommendedDisplay = InformationCenter.getRecommendedMelee((float) LevelInfo.currentLevel.meleePower);
        if (LevelInfo.currentLevel.meleeRecommendedDisplay == null) {
            LevelInfo.currentLevel.meleeRecommendedDisplay = LevelInfo.currentLevel.meleeRecommended;
        }
    }

    public static String getCurrentMapPath() {
        String mapParh;
        // With no mode selected, the current level's own path is used.
        if (currentGameMode != null) {
            switch (currentGameMode.id) {
                case 1001:
                    mapParh = getMapPathForLevel(getCurrentLevel());
                    return mapParh;
                case 1002:
                    // Modes 1002 and 1004 switch to a separate map folder on low-memory devices.
                    if (PlatformService.isLowMemoryDevice())
                        mapParh = "maps/survival/saviour_1GB/saviour.map";
                    else mapParh = "maps/survival/saviour/saviour.map";
                    return mapParh;
                case 1004:
                    if (PlatformService.isLowMemoryDevice())
                        mapParh = "maps/survival/mercenary_1GB/mercenary.map";
                    else mapParh = "maps/survival/mercenary/mercenary.map";

                    return mapParh;
                case 1008:
                    mapParh = "maps/survival/bossRush/bossRush.map";
                    return mapParh;
                case 1009:
                    mapParh = "maps/survival/timeTrial/timeTrial.map";
                    return mapParh;
                case 1005:
                    mapParh = "maps/survival/bossAreas/bossAreas.map";
                    return mapParh;
                // Side-mission modes take the path from the current area spot, which must be a
                // SideMissionSpots.
                case 1007:
                case 1006:
                    mapParh = ((SideMissionSpots) AreaInfo.currentSpot).mapPath;
                    return mapParh;
            }
        } else {
            mapParh = getMapPathForLevel(getCurrentLevel());
            return mapParh;
        }
        // An id that matches no case gives null.
        return null;
    }

    //For gun and gadgets
    public static void resetGadgets() {
        GunSlotAndEquip.loadGuns();
        GunSlotAndEquip.onReset();

        if (PlayerProfile.getLives() <= 0) {
            PlayerProfile.resetLives();
        }

        InformationCenter.setItemQuantity("adrenaline", 0);
        InformationCenter.setItemQuantity(StoreConstants.Gadgets.SHIELD, 0);
        InformationCenter.setItemQuantity(StoreConstants.Gadgets.ammoRefill, 0);
    }

    public static Level getFirstLevel() {
        if (levelsDisabled) {
            return null;
        }
        return levels.get(0);
    }

    public static Level getNextLevel() {
        if (levelsDisabled) {
            return null;
        }
        if (levels.indexOf(LevelInfo.currentLevel) == (LevelInfo.levels.size() - 1)) {
            return null;
        }
        return levels.get(levels.indexOf(LevelInfo.currentLevel) + 1);
    }

    public static String getMapPathForLevel(Level level) {
        // While any mode other than 1001 is current, the mode's map is returned whatever level is
        // passed.
        if (currentGameMode != null && currentGameMode.id != 1001) {
            return getCurrentMapPath();
        }
        if (LevelInfo.currentGameMode != null && LevelInfo.currentGameMode.id != 1001) {
            return getCurrentMapPath();
        } else if (level.getName().equalsIgnoreCase("prologue")) {
            return "maps/episode1/prologue/prologue.map";
        } else {

            String path = getAreaPath(level) + "/mission" + level.getMission() + ".map";
            return path;
        }
    }

    public static int getListIndex(Level level) {
        return level.listIndex;
    }

    public static void setListIndex(Level level, int listIndex) {
        levels.indexOf(level);
        level.listIndex = listIndex;
    }

    /**
     * Matches the strings exactly, so "5" does not match a mission stored as "05".
     */
    public static void startLevelByAreaMission(String area, String mission) {
        for (int i = 0; i < levels.size(); i++) {
            Level level = levels.get(i);
            if (mission.equals(level.getMission()) && area.equals(level.getArea())) {
                startLevelById(level.getId());
                return;
            }
        }
        GameError.showError("Level not found in list: " + area + "mission " + mission);
    }

    /**
     * Unlike getLevelIndex, a missing key gives null instead of throwing.
     */
    public static Level findLevel(int arena, int mission) {
        String key = "AREA" + arena + "_MISSION" + (mission <= 9 ? "0" + mission : "" + mission);
        Integer levelIndex = levelIndexByName.get(key);
        Level level = (levelIndex != null) ? levels.get(levelIndex) : null;
        return level;
    }

    public static String getAreaName(int levelID) {
        // An unknown id makes findLevelById return null, and this call then throws
        // NullPointerException.
        return findLevelById(levelID).getArea();
    }


    /**
     * Expects a JSON object whose children are named with hyphen-separated parts. A child named
     * "x-2-5" updates the level found by findLevel(2, 5). Each child needs a "saveMeCost" comma
     * list and a numeric "playerHP" string. Children for unknown levels are skipped. Any exception
     * ends the loop, and the children already applied stay applied.
     */
    public static void applySaveMeData(String saveMeData) {
        try {
            if (levels == null || levels.size() == 0) {
                return;
            }
            if (saveMeData == null || saveMeData.equals("")) {
                return;
            }
            JsonValue root = new JsonReader().parse(saveMeData);
            for (int i = 0; i < root.size; i++) {

                String[] levelArr = root.get(i).name.split("-");
                int areaMission = Integer.parseInt(levelArr[1]);
                int area = Integer.parseInt(levelArr[2]);
                String saveMeCost = root.get(i).get("saveMeCost").asString();
                int playerHP = Integer.parseInt(root.get(i).get("playerHP").asString());
                Level level = findLevel(areaMission, area);
                if (level != null) {
                    level.setSaveMeCost(saveMeCost);
                    level.setPlayerHP(playerHP);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Level findLevelById(int levelID) {
        for (int i = 0; i < levels.size(); i++) {
            Level level = levels.get(i);
            if (levelID == level.getId()) {
                return level;
            }
        }
        return null;
    }

    /**
     * Loads stars for keys 1 to 30; a missing entry counts as 0.
     */
    public static void loadLevelStars() {
        int level = 0;
        for (int i = 0; i < 30; i++) {
            level = i + 1;
            levelStars.put(level, Integer.parseInt(Storage.load("LevelStarInfo_Level" + level, "0")));
        }
    }

    /**
     * Health below 40 gives 1 star, 40 up to just under 70 gives 2, and 70 or more gives 3. The
     * latest result is always saved under the "LevelStarInfo_LevelCurrent" key. The best-result
     * key keeps a higher stored value: a stored 3 stays when this run earns 2, although levelStars
     * still holds 2.
     */
    public static void recordStars(float tempPlayerHealth) {
        if (tempPlayerHealth < 40) {
            levelStars.put((LevelInfo.getCurrentLevel().getId() + 1), 1);
        } else if (tempPlayerHealth < 70) {
            levelStars.put((LevelInfo.getCurrentLevel().getId() + 1), 2);
        } else {
            levelStars.put((LevelInfo.getCurrentLevel().getId() + 1), 3);
        }
        Storage.save("LevelStarInfo_LevelCurrent" + (LevelInfo.getCurrentLevel().getId() + 1), "" + levelStars.get((LevelInfo.getCurrentLevel().getId() + 1)) + "");
        if (Storage.load("LevelStarInfo_Level" + (LevelInfo.getCurrentLevel().getId() + 1), "0") != null) {
            if (Integer.parseInt(Storage.load("LevelStarInfo_Level" + (LevelInfo.getCurrentLevel().getId() + 1), "0")) > levelStars.get((LevelInfo.getCurrentLevel().getId() + 1))) {
                return;
            }
        }
        Storage.save("LevelStarInfo_Level" + (LevelInfo.getCurrentLevel().getId() + 1), "" + levelStars.get((LevelInfo.getCurrentLevel().getId() + 1)) + "");

    }

    public static void loadLastUnlockedLevel() {
        // The default is 0 and is written back so the key exists. With 0, every id above 0 counts
        // as unlocked, so loadLevelInfo marks only id 0 available.
        lastUnlockedLevel = Integer.parseInt(Storage.load("lastLevelUnlocked_NEW", "0"));

        Storage.save("lastLevelUnlocked_NEW", lastUnlockedLevel + "");
    }
}
