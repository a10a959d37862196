package com.taltavik.newgameproject.player;

/**
 * Builds what a rare crate can give at the player's rank, the way CommonLootCrateBuilder does for
 * the common crate.
 */
public class RareLootCrateBuilder {
    public static final String CRATE_ID = "rareLootCrate";

    /** The crate's full catalogue attributes, taken on the first build. */
    public static String[] allRewards;

    public static void init() {
        allRewards = CommonLootCrateBuilder.build(CRATE_ID, allRewards);
    }
}
