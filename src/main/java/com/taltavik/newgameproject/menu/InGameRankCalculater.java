package com.taltavik.newgameproject.menu;

/**
 * The rank (1 to 10) a cleared level earns: one rank per 10 points of accuracy (percent) above
 * zero, one rank less per death. Each rank has its word, the name of its appreciation sound.
 */
public class InGameRankCalculater {
    public static final int MAX_RANK = 10;
    public static String[] rankNames;

    public static void initialize() {
        rankNames = new String[]{"victory", "victory", "victory", "victory", "welldone", "welldone", "awesome", "awesome", "epic", "perfect"};
    }

    public static int calculateRank(int deaths, int accuracy) {
        int rank = 1 + accuracy / 10 - deaths;
        return Math.max(1, Math.min(MAX_RANK, rank));
    }

    public static String getRankName(int rank) {
        return rankNames[Math.max(1, Math.min(MAX_RANK, rank)) - 1];
    }
}
