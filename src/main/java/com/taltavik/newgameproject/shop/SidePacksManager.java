package com.taltavik.newgameproject.shop;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

import com.taltavik.gamemanager.GUIObject;
import com.taltavik.newgameproject.menu.GUIGameView;
import com.taltavik.platform.ArrayList;
import com.taltavik.platform.Storage;

/**
 * Side packs: offers shown as a column of buttons at the side of the main menu. A catalogue item
 * with a "sidePack" event is offered once that event is triggered (the wallet's spending totals,
 * a failed level, an area's levels); the offer is saved until the pack is bought. The menu shows
 * the offered packs its menu data lists; a tap on one buys it.
 */
public class SidePacksManager {
    public static final int BUTTON_WIDTH = 260;
    public static final int BUTTON_HEIGHT = 60;
    public static final int BUTTON_SPACING = 70;

    public static ArrayList<String> activePacks = new ArrayList<>();
    /**
     * The packs the menu view lists, and the offered ones among them, one button each.
     */
    public static String[] listedPacks;
    public static ArrayList<String> shownPacks = new ArrayList<>();
    public static ArrayList<GUIObject> buttons = new ArrayList<>();
    public static int x;
    public static int y;
    public static boolean visible;
    public static int pressedIndex = -1;

    /**
     * Reads the saved offers.
     */
    public static void loadPacks() {
        activePacks = new ArrayList<>();
        for (int i = 0; i < InformationCenter.itemIds.size(); i++) {
            String id = InformationCenter.itemIds.get(i);
            if (Storage.get("sidePack_" + id, "").equals("active")) {
                activePacks.add(id);
            }
        }
    }

    /**
     * Offers every pack whose event this is and that is not offered yet.
     */
    public static void trigger(String event) {
        for (int i = 0; i < InformationCenter.itemIds.size(); i++) {
            String id = InformationCenter.itemIds.get(i);
            if (event.equals(InformationCenter.getItem(id).sidePackEvent) && !activePacks.contains(id)) {
                Storage.save("sidePack_" + id, "active");
                activePacks.add(id);
            }
        }
        if (visible) {
            buildButtons();
        }
    }

    /**
     * A level of the area was lost.
     */
    public static void onLevelFailed(int area) {
        trigger("EVENT_LEVEL_FAILED_" + area);
    }

    /**
     * The player plays in the area (or side pack) index.
     */
    public static void loadSidePack(int index) {
        trigger("EVENT_AREA_" + index);
    }

    public static void setPosition(int px, int py) {
        x = px;
        y = py;
        if (visible) {
            buildButtons();
        }
    }

    /**
     * Shows the offered packs among those the view's menu data lists.
     */
    public static void showPacks(GUIGameView view) {
        listedPacks = view.menuData.sidePacks;
        visible = true;
        buildButtons();
    }

    public static boolean isListed(String id) {
        for (int i = 0; i < listedPacks.length; i++) {
            if (listedPacks[i].equals(id)) {
                return true;
            }
        }
        return false;
    }

    public static void hidePacks() {
        visible = false;
    }

    public static void buildButtons() {
        buttons = new ArrayList<>();
        shownPacks = new ArrayList<>();
        for (int i = 0; i < activePacks.size(); i++) {
            String id = activePacks.get(i);
            if (!isListed(id)) continue;
            int currency = ShopManagerV2.getCurrency(id);
            String label = InformationCenter.getDisplayName(id) + "  " + ShopManagerV2.getPriceText(id, currency);
            buttons.add(GUIObject.create(shownPacks.size(), label, x, y + shownPacks.size() * BUTTON_SPACING, BUTTON_WIDTH, BUTTON_HEIGHT));
            shownPacks.add(id);
        }
    }

    public static int getButtonAt(int px, int py) {
        for (int i = 0; i < buttons.size(); i++) {
            if (buttons.get(i).contains(px, py)) {
                return i;
            }
        }
        return -1;
    }

    public static void pointerPressed(int px, int py) {
        if (!visible) return;
        pressedIndex = getButtonAt(px, py);
        if (pressedIndex >= 0) {
            buttons.get(pressedIndex).state = 1;
        }
    }

    /**
     * Buys the pack when the pointer is released on the button it was pressed on. A bought pack
     * is offered again only when its event comes again.
     */
    public static void pointerReleased(int px, int py) {
        if (!visible || pressedIndex < 0) return;
        int index = pressedIndex;
        buttons.get(index).state = 0;
        pressedIndex = -1;
        if (getButtonAt(px, py) != index) return;
        String id = shownPacks.get(index);
        if (ShopManagerV2.buyItem(id, 100, ShopManagerV2.getCurrency(id))) {
            Storage.delete("sidePack_" + id);
            activePacks.remove(id);
            buildButtons();
        }
    }

    public static void paint(PolygonSpriteBatch batch) {
        if (!visible) return;
        for (int i = 0; i < buttons.size(); i++) {
            buttons.get(i).paint(batch);
        }
    }
}
