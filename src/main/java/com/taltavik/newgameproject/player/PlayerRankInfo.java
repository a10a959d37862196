/*
 * Holds the rank table from jsonFiles/ranks.json as a static array, one entry per rank, each with
 * its xp requirement, name, reward map and unlock list. loadRanks must run before any getter,
 * because every getter indexes ranks directly and getRankCount reads its length. Rank numbers are
 * 1-based, so rank n is stored at index n-1, e.g. getRankXp(1) reads ranks[0].
 */
package com.taltavik.newgameproject.player;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

import com.taltavik.newgameproject.shop.InformationCenter;
import com.taltavik.platform.DictionaryKeyValue;

public class PlayerRankInfo {

    /**
     * Null until loadRanks or parseRanks fills it, and again after clearRanks.
     */
    public static Rank[] ranks = null;
    public static class Rank {
        public int number;
        public float xp;
        public String name;
        public DictionaryKeyValue<String, String> rewards;
        public String[] unlocks;

        public Rank(int number, float xp, String name, DictionaryKeyValue<String, String> rewards, String[] unlocks) {
            this.number = number;
            this.xp = xp;
            this.name = name;
            this.rewards = rewards;
            this.unlocks = unlocks;
        }

        @Override
        public String toString() {
            return number + " " + name + " " + xp;
        }
    }

    public static void clearRanks(){
        ranks=null;
    }
    public static void parseRanks(JsonValue rd) {
        int i1=0;
        // The ranks are read from the array under the document's first child. Each rank's position
        // in that array plus one becomes its number.
        JsonValue rank = rd.child();

        ranks = new Rank[rank.size];
        for (i1 = 0; i1< rank.size; i1++) {
            JsonValue r = rank.get(i1);
            String name = r.get("Name").asString().trim();
            // XP is read as text and parsed, so a value that is not numeric text throws here.
            float xp = Float.parseFloat(r.get("XP").asString().trim());

            JsonValue rewards = r.get("Rewards");
            DictionaryKeyValue<String, String> rewardMap = new DictionaryKeyValue<>();
            // A rank without Rewards gets an empty map, and one without Unlocks an empty array, so
            // callers can loop without null checks.
            if (rewards != null)
                readRewards(rewards, rewardMap);
            JsonValue unlocks = r.get("Unlocks");
            String[] unlocksArr = new String[unlocks==null?0:unlocks.size];
            if (unlocks != null)
                readUnlocks(unlocks, unlocksArr);
            ranks[i1] = new Rank(i1+1, xp, name, rewardMap, unlocksArr);
        }
    }

    public static void readRewards(JsonValue obj, DictionaryKeyValue<String, String> rewards) {
        int i1=0;
        for (i1 = 0; i1< obj.size; i1++) {
            JsonValue rw = obj.get(i1);
            // Each child's key becomes the reward type and its value, as text, becomes the count
            // that giveReward later parses.
            rewards.put(rw.name, rw.asString());
        }
    }

    public static void readUnlocks(JsonValue obj, String[] unlocksArr) {
        int i1=0;
        for (i1= 0; i1< obj.size; i1++) {
            unlocksArr[i1] = obj.get(i1).asString();
        }
    }

    public static String getRankName(int rank) {
        return ranks[rank-1].name;
    }

    public static float getRankXp(int rank) {
        return ranks[rank-1].xp;
    }

    public static DictionaryKeyValue<String, String> getRankRewards(int rank) {
        return ranks[rank-1].rewards;
    }

    public static String[] getRankUnlocks(int rank) {
        return ranks[rank-1].unlocks;
    }

    public static void loadRanks() {
        parseRanks(new JsonReader().parse(Gdx.files.internal("jsonFiles/ranks.json")));
    }

    public static int getRankCount() {
        return ranks.length;
    }

    public static void applyRankUnlocks(){
        int i1=0;
        for (i1 = 0; i1< ranks.length; i1++) {
            try {
                // Ranks are registered one at a time, so a rank that throws is printed and skipped
                // without stopping the rest.
                InformationCenter.registerUnlocks(ranks[i1].unlocks, ranks[i1].number);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
