package com.taltavik.newgameproject.menu.viewCharacterSelect;

import com.taltavik.newgameproject.menu.GUIGameView;

/**
 * The gun and gadget loadout panel of a GUI view. Its action custom>showAllBackPanel turns on
 * showAllBackPanel, which makes the loadout's cinematics show every back panel.
 */
public class ViewGunAndGadgetSelect extends GUIGameView {
    public static boolean showAllBackPanel;

    public ViewGunAndGadgetSelect(int viewId) {
        super(viewId);
    }

    @Override
    public void onCustomAction(String name) {
        if (name.equals("showAllBackPanel")) {
            showAllBackPanel = true;
        } else {
            super.onCustomAction(name);
        }
    }
}
