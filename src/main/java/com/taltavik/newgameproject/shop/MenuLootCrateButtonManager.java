package com.taltavik.newgameproject.shop;

import com.taltavik.gamemanager.Entity;
import com.taltavik.gamemanager.PolygonMap;
import com.taltavik.newgameproject.Game;

/**
 * The loot crate button of the main menu: the menu map's entity named BUTTON_NAME. A release on it
 * opens the list of crates (view 529).
 */
public class MenuLootCrateButtonManager {
    public static final String BUTTON_NAME = "menu_lootCrate";

    public static Entity crateButton;

    public static void pointerReleased(int pointerId, int x, int y) {
        if (crateButton == null) {
            crateButton = PolygonMap.entitiesByName.get(BUTTON_NAME);
        }
        if (crateButton == null || crateButton.hidden) return;
        if (PolygonMap.getInstance().getEntityAt(x, y) != crateButton) return;
        Game.playClickSound();
        Game.switchView(529);
    }

    /**
     * Forgets the button when the menu's map goes.
     */
    public static void deallocate() {
        crateButton = null;
    }
}
