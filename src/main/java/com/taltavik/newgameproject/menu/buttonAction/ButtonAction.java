package com.taltavik.newgameproject.menu.buttonAction;

import com.taltavik.debug.Debug;
import com.taltavik.gamemanager.Entity;
import com.taltavik.gamemanager.PolygonMap;
import com.taltavik.gamemanager.cinematic.Cinematic;
import com.taltavik.gamemanager.cinematic.CinematicManager;
import com.taltavik.newgameproject.Constants;
import com.taltavik.newgameproject.Game;
import com.taltavik.newgameproject.menu.GUIGameView;
import com.taltavik.newgameproject.menu.buttons.GUIButtonAbstract;

/**
 * One "action>target" entry of a GUI button or view (Utility.parseButtonActions):
 * playCinematic>NAME plays the map's cinematic NAME; unhide>NAME and hide>NAME show and hide a map
 * entity; switchView>NAME goes to the view NAME (a view id, or a screen name as
 * Constants.screenIdFromName reads it); back does what the back key does in the view; custom>NAME
 * hands NAME to the view (GUIGameView.onCustomAction). A target missing from the map is skipped.
 */
public class ButtonAction {
    public String action;
    public String target;
    /**
     * The button the action belongs to, null for a view's own actions.
     */
    public GUIButtonAbstract button;

    public ButtonAction(String action, String target, GUIButtonAbstract button) {
        this.action = action;
        this.target = target;
        this.button = button;
    }

    /**
     * Runs the action on map (its entities are found by name); view is the GUI view it runs in,
     * or null outside one.
     */
    public void performAction(PolygonMap map, GUIGameView view) {
        if (action.equals("switchView")) {
            Game.switchView(getViewId());
            return;
        }
        if (action.equals("back")) {
            if (view != null) {
                view.onBackKey();
            }
            return;
        }
        if (action.equals("custom")) {
            if (view != null) {
                view.onCustomAction(target);
            }
            return;
        }
        Entity entity = PolygonMap.entitiesByName.get(target);
        if (entity == null) {
            Debug.log("ButtonAction " + action + ": no entity " + target + " in map " + (map != null ? map.id : -1));
            return;
        }
        if (action.equals("playCinematic")) {
            if (entity instanceof Cinematic) {
                CinematicManager.play((Cinematic) entity);
                if (view != null) {
                    view.lastCinematicNode = target;
                }
            }
        } else if (action.equals("unhide")) {
            entity.setHidden(false);
        } else if (action.equals("hide")) {
            entity.setHidden(true);
        } else {
            Debug.log("ButtonAction: unknown action " + action);
        }
    }

    /**
     * The view a switchView action leads to: its target as a number, else as a screen name.
     */
    public int getViewId() {
        try {
            return Integer.parseInt(target);
        } catch (NumberFormatException e) {
            return Constants.screenIdFromName(target);
        }
    }
}
