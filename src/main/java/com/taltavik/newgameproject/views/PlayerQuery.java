package com.taltavik.newgameproject.views;

import com.taltavik.gamemanager.GameObject;
import com.taltavik.gamemanager.Point;
import com.taltavik.gamemanager.Utility;
import com.taltavik.gamemanager.controller.ControllerManager;
import com.taltavik.newgameproject.ScoreManager;
import com.taltavik.newgameproject.player.Player;
import com.taltavik.platform.ArrayList;

/**
 * The players of the level being played (the map adds each player it creates). The first one is
 * the main player. It also holds the objects a player has selected, whether the players are
 * locked to the screen, and gives the players' input on and off.
 */
public class PlayerQuery {
    public ArrayList<Player> players;
    public ArrayList<GameObject> selectedObjects;
    /** Set while the camera and the players are locked to the screen; players stay inside it. */
    public boolean locked;

    public PlayerQuery() {
        players = new ArrayList<Player>();
        selectedObjects = new ArrayList<GameObject>();
    }

    public ArrayList<Player> getPlayers() {
        return players;
    }

    /**
     * The main player, or null before the map has created one.
     */
    public Player getPlayer() {
        if (players.size() == 0) {
            return null;
        }
        return players.get(0);
    }

    /**
     * The player closest to point, or null when there is none.
     */
    public Player getNearest(Point point) {
        Player nearest = null;
        float nearestDistance = 0;
        for (int i = 0; i < players.size(); i++) {
            Player player = players.get(i);
            float distance = Utility.distanceSquared(point, player.position);
            if (nearest == null || distance < nearestDistance) {
                nearest = player;
                nearestDistance = distance;
            }
        }
        return nearest;
    }

    public boolean contains(GameObject object) {
        for (int i = 0; i < players.size(); i++) {
            if (players.get(i) == object) {
                return true;
            }
        }
        return false;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    /**
     * Blocks the input of every player (the controllers are numbered from 1).
     */
    public void disableControl() {
        for (int i = 0; i < players.size(); i++) {
            ControllerManager.blockInput(i + 1);
        }
    }

    public void enableControl() {
        ControllerManager.unblockInput();
    }

    /**
     * True when object was not selected and is now.
     */
    public boolean addSelectableObject(GameObject object) {
        if (selectedObjects.contains(object)) {
            return false;
        }
        selectedObjects.add(object);
        return true;
    }

    /**
     * True when object was selected and is no longer.
     */
    public boolean removeSelectableObject(GameObject object) {
        return selectedObjects.remove(object);
    }

    /**
     * A player touched a coin: the coin is counted.
     */
    public void onCoinCollided(GameObject player) {
        if (contains(player)) {
            ScoreManager.setCoins(ScoreManager.getCoins() + 1);
        }
    }

    public void clear() {
        players.clear();
        selectedObjects.clear();
    }

    public void deallocate() {
        clear();
        players = null;
        selectedObjects = null;
    }
}
