package com.taltavik.newgameproject.menu;

import com.taltavik.newgameproject.Game;
import com.taltavik.platform.ArrayList;

/**
 * The views the player came through, the one entered last on top. Game.switchView pushes the view
 * it leaves; a switch back to the view on top takes it off again, so each view returns to the one
 * it came from; the menu (508) is the root.
 */
public class StackOfViewsEntered {
    public static final int ROOT_VIEW_ID = 508;
    public static ArrayList<Integer> viewIds = new ArrayList<Integer>();

    public static void init() {
        viewIds = new ArrayList<Integer>();
    }

    /**
     * A switch from the view fromViewId to toViewId. Going to the view on top is a return: it is
     * taken off. Otherwise the view left is put on top.
     */
    public static void push(int fromViewId, int toViewId) {
        if (viewIds.size() > 0 && viewIds.get(viewIds.size() - 1) == toViewId) {
            viewIds.remove(viewIds.size() - 1);
        } else if (fromViewId != toViewId) {
            viewIds.add(fromViewId);
        }
    }

    /**
     * The view to return to: the one on top, or the menu, the root of the views, when none was
     * entered.
     */
    public static int getPreviousViewId() {
        if (viewIds.size() == 0) {
            return ROOT_VIEW_ID;
        }
        return viewIds.get(viewIds.size() - 1);
    }

    /**
     * Leaves the view shown for the view to return to.
     */
    public static void returnToPreviousView() {
        Game.switchView(getPreviousViewId());
    }

    /**
     * Forgets every view entered (a root view, or a switch that must not be returned from).
     */
    public static void clear() {
        viewIds.clear();
    }
}
