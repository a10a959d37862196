/*
 * Saves the current skin id and coin count to Storage as strings, and reads them back at start-up.
 * keysToPersist holds keys that saveValue must skip. init has to run before saveValue, saveData or
 * persist, because the list is null until then and contains would throw. persist simply calls
 * saveData.
 */
package com.taltavik.newgameproject;

import com.taltavik.newgameproject.player.PlayerProfile;
import com.taltavik.platform.ArrayList;
import com.taltavik.platform.Storage;

public class GameData {
    //** THIS CLASS IS FOR PERSISTING DATA INTO STORAGE **//
    public static boolean unusedFlagA = true;
    public static boolean unusedFlagB = false;
    public static boolean unusedFlagC = false;
    public static boolean unusedFlagDd = false;
    public static boolean unusedFlagE = false;
    public static boolean unusedFlagF = false;
    public static boolean unusedFlagG = false;
    public static boolean unusedFlagH = false;
    public static boolean unusedFlagI = false;
    public static boolean unusedFlagJ = false;
    public static boolean unusedFlagK = true;
    public static boolean unusedFlagL = false;
    public static boolean unusedFlagM = false;
    public static boolean unusedFlagN = false;
    public static boolean unusedFlagO2 = false;
    public static boolean unusedFlagP2 = false;
    public static boolean unusedFlagQ = false;
    public static boolean unusedFlagR = false;
    public static boolean unusedFlagS = false;
    public static boolean unusedFlagT = false;
    public static boolean unusedFlagU = true;
    public static boolean unusedFlagV = false;
    public static boolean unusedFlagW = false;
    public static boolean unusedFlagX = false;
    public static boolean unusedFlagY = false;
    public static boolean unusedFlagZ = false;

    public static boolean unusedDataA = false;
    public static boolean unusedDataB = false;
    public static boolean unusedDataC = false;
    public static boolean unusedDataD = false;
    public static boolean unusedDataE = true;
    public static boolean unusedDataF = true;
    public static boolean unusedDataG = true;
    public static boolean unusedDataH = true;
    public static boolean unusedDataI = true;
    public static boolean unusedDataJ = false;
    public static boolean unusedDataK = false;
    public static boolean unusedDataL = false;
    public static boolean unusedDataM = false;
    public static boolean unusedDataN = false;
    public static int unusedCountO = 0;
    public static int unusedCountP = 0;
    public static int unusedCountQ = 0;
    public static int unusedCountR = 0;
    public static int unusedCountS = 0;

    public static int[] levelThresholds = {100, 1000, 3000, 4500, 5000, 6500, 7000, 8500, 9000, 10500};
    public static int[] levelBonuses = {0, 0, 0, 0, 0, 1000, 1000, 1000, 1000, 1000};
    public static ArrayList<String> keysToPersist;

    //***** Methods ***//
    public static void persist() {
        saveData();
    }

    public static void init() {
        keysToPersist = new ArrayList<String>();
    }

    public static void loadData() {
        // The in-memory values serve as defaults, so a missing key leaves the skin and coins
        // unchanged. A stored coin value that is not a number throws NumberFormatException.
        PlayerProfile.setPlayerId(Storage.get("currentSkin", PlayerProfile.getPlayerId()));
        ScoreManager.setCoins(Integer.parseInt(Storage.get("CoinsCollected", ScoreManager.getCoins() + "")));
    }

    public static void saveData() {
        // Both values are written through saveValue, so adding either key to keysToPersist stops
        // it from being saved.
        saveValue("currentSkin", PlayerProfile.getPlayerId() + "");
        saveValue("CoinsCollected", ScoreManager.getCoins() + "");
    }

    // Keys already in the list are not written to storage
    public static void saveValue(String key, String value) {
        if (!keysToPersist.contains(key)) {
            Storage.save(key, value);
        }
    }

    public static void addKeyToPersist(String key) {
        // Duplicate keys are allowed. Once a key is added, saveValue skips it.
        keysToPersist.add(key);
    }
}
