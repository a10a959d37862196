package com.taltavik.newgameproject.player;

import com.taltavik.gamemanager.Entity;
import com.taltavik.gamemanager.Point;
import com.taltavik.gamemanager.PolygonMap;
import com.taltavik.gamemanager.camera.CameraController;
import com.taltavik.gamemanager.controller.ControllerManager;
import com.taltavik.newgameproject.EntityMapInfo;
import com.taltavik.newgameproject.player.rides.PlayerAircraft;
import com.taltavik.newgameproject.player.rides.PlayerSubmarine;
import com.taltavik.newgameproject.player.rides.PlayerTank;
import com.taltavik.newgameproject.views.ViewGameplay;
import com.taltavik.platform.ArrayList;

/**
 * The players of a level and who is in control: the walking player, or the ride it sits in.
 * Boarding and leaving a ride are queued and carried out at the start of the next update, so no
 * entity changes hands in the middle of a collision pass.
 */
public class PlayerManager {

    /**
     * What a ride reports when its rider gets out: the ride, its kind, where the rider lands and
     * how the ride ended. mapInfo, when set, is the map entry the rider continues as.
     */
    public static class TransferInfo {
        public Player vehicle;
        public int vehicleType;
        public boolean ejected;
        public boolean destroyed;
        public Point exitPosition;
        public EntityMapInfo mapInfo;

        public void clear() {
            vehicle = null;
            vehicleType = 0;
            ejected = false;
            destroyed = false;
            exitPosition = null;
            mapInfo = null;
        }
    }

    public Player player;
    public Player activePlayer;
    public TransferInfo transferInfo = new TransferInfo();
    public Player pendingExit;
    public Player pendingVehicle;

    /**
     * Takes the main player of the level. A player entry whose "playerType" names a ride starts
     * inside a new ride of that kind.
     */
    public PlayerManager() {
        player = ViewGameplay.playerQuery.getPlayer();
        activePlayer = player;
        if (player != null && player.mapInfo != null && player.mapInfo.properties != null) {
            Player ride = createRide(player.mapInfo.properties.getOrDefault("playerType", "land"), player);
            if (ride != null) {
                PolygonMap.getInstance().addEntity(ride);
                enterVehicle(player, ride);
                applyPending();
            }
        }
        releaseEmptyRides(PolygonMap.getInstance().entityList);
        releaseEmptyRides(PolygonMap.getInstance().entitiesToAdd);
    }

    /**
     * A ride placed in the map starts in its enter mode like a boarded one; with nobody inside it
     * gets out at once (down and jump held, the rides' own exit input) and then waits for a rider.
     */
    public final void releaseEmptyRides(ArrayList<Entity> entities) {
        for (int i = 0; i < entities.size(); i++) {
            Entity entity = entities.get(i);
            if (entity instanceof Player && entity != player && entity != activePlayer) {
                Player ride = (Player) entity;
                ride.playerInControl = true;
                ride.downPressed = true;
                ride.jumpPressed = true;
            }
        }
    }

    /**
     * A ride of the named kind at the player's place, or null for "land".
     */
    public static Player createRide(String playerType, Player rider) {
        int direction = rider.facingDirection;
        Player ride;
        if (playerType.equals("tank")) {
            ride = new PlayerTank(19, direction, null, rider.mapInfo);
        } else if (playerType.equals("aircraft")) {
            ride = new PlayerAircraft(41, direction, null);
        } else if (playerType.equals("submarine")) {
            ride = new PlayerSubmarine(51, direction, null);
        } else {
            return null;
        }
        ride.position.x = rider.position.x;
        ride.position.y = rider.position.y;
        ride.z = rider.z;
        return ride;
    }

    public Player getPlayer() {
        return player;
    }

    public ArrayList<Player> getPlayers() {
        return ViewGameplay.playerQuery.getPlayers();
    }

    /**
     * The player that receives the input: the ride while one is boarded.
     */
    public Player getActivePlayer() {
        return activePlayer;
    }

    public TransferInfo getTransferInfo() {
        return transferInfo;
    }

    /**
     * rider boards vehicle at the next update.
     */
    public void enterVehicle(Player rider, Player vehicle) {
        if (pendingVehicle != null || rider != player) {
            return;
        }
        pendingVehicle = vehicle;
    }

    /**
     * Called by a ride when its rider gets out; transferInfo holds the details.
     */
    public void transferPlayer(Player vehicle) {
        if (vehicle != activePlayer) {
            return;
        }
        pendingExit = vehicle;
    }

    /**
     * Carries out a queued boarding or exit, then refreshes where enemies aim at the player in
     * control (rides run their own frame and do not).
     */
    public void update() {
        applyPending();
        if (activePlayer != null) {
            activePlayer.updateTargetPoint();
        }
    }

    public final void applyPending() {
        if (pendingVehicle != null) {
            Player vehicle = pendingVehicle;
            pendingVehicle = null;
            board(vehicle);
        }
        if (pendingExit != null) {
            Player vehicle = pendingExit;
            pendingExit = null;
            leave(vehicle);
        }
    }

    /**
     * The walking player disappears into the ride, which starts its enter mode and takes the
     * controller and the camera.
     */
    public final void board(Player vehicle) {
        player.pauseControls();
        player.velocity.x = player.velocity.y = 0;
        player.setHidden(true);
        player.playerInControl = false;
        player.setPhysicsEnabled(false);
        player.vehicleToEnter = null;
        vehicle.controllerId = player.controllerId;
        vehicle.initState();
        transferInfo.clear();
        transferInfo.vehicle = vehicle;
        transferInfo.vehicleType = vehicle.vehicleType;
        vehicle.onTransfer(transferInfo);
        activePlayer = vehicle;
        vehicle.enableControls();
        if (!getPlayers().contains(vehicle)) {
            getPlayers().add(vehicle);
        }
        CameraController.setTarget(vehicle);
    }

    /**
     * The rider gets out at the exit point (or where the ride is), takes the controller back and
     * stands up; an ejected rider is thrown up and a destroyed ride is forgotten.
     */
    public final void leave(Player vehicle) {
        Point exit = transferInfo.exitPosition;
        player.position.x = exit != null ? exit.x : vehicle.position.x;
        player.position.y = exit != null ? exit.y : vehicle.position.y;
        if (transferInfo.mapInfo != null && transferInfo.mapInfo.properties != null) {
            player.mapInfo = transferInfo.mapInfo;
        }
        player.setHidden(false);
        player.setPhysicsEnabled(true);
        player.resumeControls();
        player.playerInControl = true;
        player.enableControls();
        player.facingDirection = vehicle.facingDirection;
        if (transferInfo.ejected) {
            player.velocity.y = -Player.jumpSpeed;
            player.isOnGround = false;
        }
        player.playerStateManager.changeState(player.playerStateManager.getState(transferInfo.ejected ? 5 : 2));
        vehicle.playerInControl = false;
        if (transferInfo.destroyed) {
            getPlayers().remove(vehicle);
        }
        activePlayer = player;
        ControllerManager.setListener(player, player.controllerId);
        CameraController.setTarget(player);
        transferInfo.clear();
    }

    public void dispose() {
        player = null;
        activePlayer = null;
        pendingExit = null;
        pendingVehicle = null;
        transferInfo.clear();
    }
}
