/*
 * Maps level ids to skin unlocks, each holding a level range and a skin name, and reports the
 * nearest unlock still ahead. getNextUnlock first drops entries keyed below the current level's
 * id, then returns the entry with the smallest remaining key. unlockCharacter marks a valid
 * character unlocked in PlayerProfile and saves game data. The static table is rebuilt by every
 * constructor call.
 */
package com.taltavik.newgameproject.player;

import com.taltavik.newgameproject.GameData;
import com.taltavik.newgameproject.LevelInfo;
import com.taltavik.newgameproject.shop.StoreConstants;
import com.taltavik.platform.DictionaryKeyValue;

public class SkinUnlockManager {
    /**
     * Non-static inner class, so each instance needs an enclosing SkinUnlockManager, which the
     * constructor supplies.
     */
    public class unlockObj {
        public int startLevel;
        public int endLevel;
        public String skinName;

        public unlockObj(int startLevel, int endLevel, String skinName) {
            this.startLevel = startLevel;
            this.endLevel = endLevel;
            this.skinName = skinName;
        }
    }

    public static SkinUnlockManager instance;
    public static DictionaryKeyValue<Integer, unlockObj> unlockTable;

    public SkinUnlockManager() {
        unlockTable = new DictionaryKeyValue<>();

        // Each entry is keyed by the id of the level at index endLevel; index 25 means
        // LevelInfo.levels must hold at least 26 levels.
        unlockTable.put(LevelInfo.levels.get(3).getId(), new unlockObj(0, 3, "marine"));
        unlockTable.put(LevelInfo.levels.get(8).getId(), new unlockObj(4, 8, "ninja"));
        unlockTable.put(LevelInfo.levels.get(14).getId(), new unlockObj(9, 14, "android"));
        unlockTable.put(LevelInfo.levels.get(21).getId(), new unlockObj(15, 21, "hitman"));
        unlockTable.put(LevelInfo.levels.get(25).getId(), new unlockObj(22, 25, "spy"));
    }

    public static SkinUnlockManager getInstance() {
        if (instance == null)
            instance = new SkinUnlockManager();

        return instance;
    }

    public void unlockCharacter(String characterName) {
        if (StoreConstants.Character.isValid(characterName)) {
            PlayerProfile.unlockCharacter(characterName);

            GameData.saveData();
            GameData.saveData();
        }
    }

    public final void removeExpiredUnlocks() {
        Object[] keys = unlockTable.getAllKeys();
        int currentLevelIndex = LevelInfo.getCurrentLevel().getId();

        for (int i = 0; i < keys.length; i++) {

            // The strict comparison keeps an entry keyed with the current level's id.
            if ((Integer) (keys[i]) < currentLevelIndex) {
                unlockTable.remove((Integer) keys[i]);
            }
        }
    }

    public unlockObj getNextUnlock() {
        removeExpiredUnlocks();

        Object[] keys = unlockTable.getAllKeys();

        // Starting at Integer.MAX_VALUE means an empty table makes the lookup use that value as
        // key. Example: keys 8, 14 and 21 with current id 10 drop 8 and return the entry at 14.
        Integer min = Integer.MAX_VALUE;

        for (int i = 0; i < keys.length; i++) {

            if ((Integer) (keys[i]) <= min) {
                min = (Integer) (keys[i]);
            }
        }

        return unlockTable.get(min);

    }

}
