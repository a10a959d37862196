package com.taltavik.gamemanager.spawnpoints;

import com.taltavik.gamemanager.Point;
import com.taltavik.newgameproject.player.Player;
import com.taltavik.newgameproject.views.ViewGameplay;

/**
 * Where a player comes back after dying: the checkpoint reached last, or else the place the
 * player started the level from.
 */
public class Respawner {
    public static Point startPoint;

    /**
     * Records the main player's start. On a restart from a checkpoint the players are put on it.
     */
    public static void init() {
        Player player = ViewGameplay.playerQuery.getPlayer();
        startPoint = new Point(player.position.x, player.position.y);
        if (ViewGameplay.checkpointInfo != null) {
            for (int i = 0; i < ViewGameplay.playerQuery.getPlayers().size(); i++) {
                Player p = ViewGameplay.playerQuery.getPlayers().get(i);
                p.position.set(ViewGameplay.checkpointInfo.x, ViewGameplay.checkpointInfo.y);
                p.updateBounds();
            }
        }
    }

    public static Point getRespawnPoint(Player player) {
        if (ViewGameplay.checkpointInfo != null) {
            return new Point(ViewGameplay.checkpointInfo.x, ViewGameplay.checkpointInfo.y);
        }
        if (startPoint != null) {
            return new Point(startPoint);
        }
        return new Point(player.position);
    }

    public static void reset() {
        startPoint = null;
    }
}
