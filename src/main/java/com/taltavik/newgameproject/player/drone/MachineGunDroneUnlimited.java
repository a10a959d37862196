/*
 * A machine gun drone whose useAmmo does nothing, so its count stays at its starting value;
 * everything else is inherited, including the "machineGunDrone" attributes and config.
 */
package com.taltavik.newgameproject.player.drone;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

import com.taltavik.gamemanager.Point;
import com.taltavik.newgameproject.ConfigrationAttributes;
import com.taltavik.newgameproject.hud.HUDManager;
import com.taltavik.newgameproject.player.Player;

/**
 * The machine gun drone that never runs out of ammunition; its label shows the endless sign.
 */
public class MachineGunDroneUnlimited extends MachineGunDrone {
    /**
     * A type id of its own, so hasDrone and spawn toggle this drone separately from type 87.
     */
    public static final int TYPE = 871;

    public MachineGunDroneUnlimited(Player player, float x, float y) {
        super(player, TYPE, x, y);
    }

    public static boolean spawn(Player player) {
        if (player.hasDrone(TYPE)) {
            player.removeDrone(TYPE);
            return false;
        }
        MachineGunDroneUnlimited drone = new MachineGunDroneUnlimited(player, player.position.x, player.position.y);
        Drone.addDrone(player, drone, "MachineGunDroneUnlimited" + drone.uniqueId);
        return true;
    }

    /**
     * Shares the config of the machine gun drone.
     */
    public static void loadConfig() {
        // Loads only when absent, so a call after MachineGunDrone.loadConfig reuses the table
        // already loaded.
        if (MachineGunDrone.config == null) {
            MachineGunDrone.config = new ConfigrationAttributes("Configs/GameObjects/Player/Drone/MachineGunDrone.csv");
        }
    }

    @Override
    public void useAmmo() {
    }

    @Override
    public void drawLabel(PolygonSpriteBatch spriteBatch, Point point, float y, float x) {
        if (HUDManager.hudFont == null) {
            return;
        }
        // Draws its one-character label at scale 1.5 in place of the count, raised half a line
        // plus 5 instead of a full line.
        HUDManager.hudFont.drawString("`", spriteBatch, x - point.x, y - point.y - HUDManager.hudFont.getLineHeight() / 2 - 5, 255, 255, 255, 255, 1.5f);
    }
}
