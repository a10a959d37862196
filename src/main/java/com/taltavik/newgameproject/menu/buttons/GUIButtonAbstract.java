package com.taltavik.newgameproject.menu.buttons;

import com.taltavik.gamemanager.Entity;
import com.taltavik.gamemanager.PolygonMap;
import com.taltavik.gamemanager.Utility;
import com.taltavik.gamemanager.cinematic.Cinematic;
import com.taltavik.newgameproject.EntityMapInfo;
import com.taltavik.newgameproject.SoundManager;
import com.taltavik.newgameproject.menu.GUIGameView;
import com.taltavik.newgameproject.menu.buttonAction.ButtonAction;
import com.taltavik.newgameproject.menu.viewMenuAndScreens.GuiScreens;

/**
 * A button of a GUI map. Its area is the entity's bounds; a press on it and a release still on it
 * run its actions (map property "actions", see Utility.parseButtonActions) in the view that shows
 * it. A hidden button cannot be pressed. Cinematics show and hide it with the step
 * "visible true|false".
 */
public abstract class GUIButtonAbstract extends Entity {
    /**
     * The screen that shows the button.
     */
    public GuiScreens screen;
    public ButtonAction[] actions;
    public boolean pressed;

    public GUIButtonAbstract(EntityMapInfo mapInfo) {
        super(mapInfo);
        actions = Utility.parseButtonActions(mapInfo.properties.get("actions"), this);
    }

    /**
     * Whether the screen point x, y lies on the button.
     */
    public boolean contains(int x, int y) {
        if (hidden) {
            return false;
        }
        float px = isGUIEntity ? x + PolygonMap.guiOrigin.x : x + PolygonMap.viewRect.left;
        float py = isGUIEntity ? y + PolygonMap.guiOrigin.y : y + PolygonMap.viewRect.top;
        return px >= left && px <= right && py >= top && py <= bottom;
    }

    public void onPressed() {
        pressed = true;
    }

    /**
     * The press ended on the button: it clicks and runs its actions.
     */
    public void onReleased() {
        pressed = false;
        SoundManager.playSoundLooped(157, false);
        performActions();
    }

    /**
     * The press left the button: nothing runs.
     */
    public void onCancelled() {
        pressed = false;
    }

    public void performActions() {
        GUIGameView view = screen != null ? screen.view : GUIGameView.currentView;
        for (int i = 0; i < actions.length; i++) {
            actions[i].performAction(PolygonMap.getInstance(), view);
        }
    }

    @Override
    public void handleCinematicAction(String action, String[] parameters, Cinematic cinematic) {
        super.handleCinematicAction(action, parameters, cinematic);
        if ("visible".equals(action)) {
            setHidden(!Boolean.parseBoolean(parameters[1]));
        }
    }
}
