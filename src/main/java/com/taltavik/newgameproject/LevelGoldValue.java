package com.taltavik.newgameproject;

import com.taltavik.platform.DictionaryKeyValue;

/**
 * The gold rewards of the levels, by level id: the "levelGold" values of each level that
 * LevelInfo has read from levelInfo.json (already adjusted in trial mode).
 */
public class LevelGoldValue {
    public static DictionaryKeyValue<Integer, int[]> goldByLevel;

    /**
     * Builds the table again from LevelInfo.levels; call it after every read of the levels.
     */
    public static void load() {
        goldByLevel = new DictionaryKeyValue<Integer, int[]>();
        for (int i = 0; i < LevelInfo.levels.size(); i++) {
            Level level = LevelInfo.levels.get(i);
            goldByLevel.put(level.getId(), level.levelGold);
        }
    }
}
