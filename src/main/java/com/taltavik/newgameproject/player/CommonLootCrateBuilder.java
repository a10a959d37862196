package com.taltavik.newgameproject.player;

import com.taltavik.newgameproject.shop.InformationCenter;
import com.taltavik.platform.ArrayList;

/**
 * Builds what a common crate can give at the player's rank: of the rewards its catalogue entry
 * lists ("type:count:label" after the number of draws), those naming an item the player has not
 * unlocked yet are left out until the next build.
 */
public class CommonLootCrateBuilder {
    public static final String CRATE_ID = "commonLootCrate";

    /** The crate's full catalogue attributes, taken on the first build. */
    public static String[] allRewards;

    public static void init() {
        allRewards = build(CRATE_ID, allRewards);
    }

    /**
     * Writes the rewards of crateId open at the current rank into its catalogue entry and returns
     * the full list the build started from.
     */
    public static String[] build(String crateId, String[] fullList) {
        // The title builds before the managers have read the catalogue; initManagers builds again.
        if (!InformationCenter.hasItem(crateId)) {
            return fullList;
        }
        InformationCenter.Item crate = InformationCenter.getItem(crateId);
        if (fullList == null) {
            fullList = crate.attributes;
        }
        ArrayList<String> open = new ArrayList<String>();
        open.add(fullList[0]);
        for (int i = 1; i < fullList.length; i++) {
            String type = fullList[i].substring(0, fullList[i].indexOf(':'));
            if (!InformationCenter.hasItem(type) || !InformationCenter.isItemLocked(type)) {
                open.add(fullList[i]);
            }
        }
        String[] attributes = new String[open.size()];
        for (int i = 0; i < attributes.length; i++) {
            attributes[i] = open.get(i);
        }
        crate.attributes = attributes;
        return fullList;
    }
}
