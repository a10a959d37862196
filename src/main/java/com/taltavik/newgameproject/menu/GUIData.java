package com.taltavik.newgameproject.menu;

import com.taltavik.gamemanager.Utility;
import com.taltavik.platform.Bitmap;

/**
 * Data shown by the GUI views. Statically: the item and list index picked last, and the icons
 * (currency icons Images/GUI/icons/KEY.png, gun icons Images/GUI/guns/NAME.png), a new image on
 * each call, which the caller disposes. Per view: its initial settings
 * (Constants.GUI_VIEW_INITIAL_SETTINGS), a list of "key>value" entries; "sidePacks>a|b" lists the
 * side packs the view shows.
 */
public class GUIData {
    public static Object selectedData;
    public static int selectedIndex;

    public String[] sidePacks;

    /**
     * settings may be null: the view then lists nothing.
     */
    public GUIData(String settings) {
        if (settings == null) {
            return;
        }
        String[] entries = Utility.splitString(settings, ",");
        for (int i = 0; i < entries.length; i++) {
            String[] pair = Utility.splitString(entries[i], ">");
            if (pair.length == 2 && pair[0].trim().equals("sidePacks")) {
                sidePacks = Utility.splitString(pair[1].trim(), "\\|");
            }
        }
    }

    public static void setSelectedData(Object data) {
        selectedData = data;
    }

    public static void setSelectedIndex(int index) {
        selectedIndex = index;
    }

    /**
     * The icon of a currency or counter ("USD", "RC", "PC", "time").
     */
    public static Bitmap getBitmap(String key) {
        return new Bitmap("Images/GUI/icons/" + key + ".png");
    }

    public static Bitmap getGunIcon(String gunName) {
        return new Bitmap("Images/GUI/guns/" + gunName + ".png");
    }
}
