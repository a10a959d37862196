package com.taltavik.newgameproject.gameplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input;
import com.taltavik.GameHarness;
import com.taltavik.gamemanager.Entity;
import com.taltavik.gamemanager.GameManager;
import com.taltavik.gamemanager.PolygonMap;
import com.taltavik.newgameproject.Game;
import com.taltavik.newgameproject.LevelInfo;
import com.taltavik.newgameproject.bullets.Bullet;
import com.taltavik.newgameproject.bullets.enemybullets.LaserBullet;
import com.taltavik.newgameproject.bullets.playerbullets.AircraftMissile;
import com.taltavik.newgameproject.bullets.playerbullets.PlayerTankMachineGunBullet;
import com.taltavik.newgameproject.player.Player;
import com.taltavik.newgameproject.player.PlayerInventory;
import com.taltavik.newgameproject.player.PlayerProfile;
import com.taltavik.newgameproject.player.drone.MachineGunDrone;
import com.taltavik.newgameproject.player.rides.PlayerTank;
import com.taltavik.newgameproject.views.ViewGameplay;
import java.util.function.BooleanSupplier;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;

/**
 * One run of mission 2, started from the level select with a machine gun drone owned: the tank
 * placed beside the start is boarded, driven, fired and left; the drone flies with the player and
 * shoots at the waves. Then missions 3 and 4, each with a ride placed beside the start: the
 * aircraft and the submarine.
 */
@RunWith(GameHarness.NewProcess.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class RideDroneRunTest {

    @BeforeClass
    public static void start() {
        GameHarness.start();
        GameHarness.until("play", 40, () -> GameManager.currentView instanceof ViewGameplay && ViewGameplay.currentScreen == null);
        GameHarness.run(() -> {
            PlayerInventory.addItem(PlayerInventory.MACHINE_GUN_DRONE, 1, true);
            PlayerProfile.prologuePlayed = true;
        });
        startMission(2, "tank1");
    }

    /**
     * A new game past the prologue with lives to spare, in mission id once its entity named
     * entity is placed.
     */
    static void startWithLivesInMission(int id, String entity) {
        startWithLivesInMission(id, entity, () -> { });
    }

    /** As above, with setUp run on the game thread before the mission starts. */
    static void startWithLivesInMission(int id, String entity, Runnable setUp) {
        GameHarness.start();
        GameHarness.until("play", 40, () -> GameManager.currentView instanceof ViewGameplay && ViewGameplay.currentScreen == null);
        GameHarness.run(() -> {
            PlayerProfile.prologuePlayed = true;
            PlayerProfile.setLives(9);
            setUp.run();
        });
        startMission(id, entity);
    }

    /** Starts a mission from its beginning, as after quitting the one played (no checkpoint). */
    static void startMission(int id, String ride) {
        GameHarness.switchView(() -> {
            ViewGameplay.checkpointInfo = null;
            LevelInfo.startLevelById(id);
            Game.switchView(500);
        });
        GameHarness.until("mission " + id, 60, () -> LevelInfo.getCurrentLevel().getId() == id && ViewGameplay.currentScreen == null
                && ViewGameplay.getPlayer() != null && PolygonMap.entitiesByName.get(ride) != null);
    }

    @AfterClass
    public static void stop() {
        GameHarness.stop();
    }

    static PlayerTank tank() {
        return (PlayerTank) PolygonMap.entitiesByName.get("tank1");
    }

    static Player ride(String name) {
        return (Player) PolygonMap.entitiesByName.get(name);
    }

    static boolean bullet(Class<?> type) {
        for (Entity e : PolygonMap.getInstance().entityList) {
            if (type.isInstance(e) && !((Bullet) e).firedByDrone) {
                return true;
            }
        }
        return false;
    }

    /** Holds key until condition holds. */
    static void hold(int key, String what, BooleanSupplier condition) {
        PlayRunTest.key(key, true);
        GameHarness.until(what, 10, condition);
        PlayRunTest.key(key, false);
    }

    /**
     * Once the placed ride has got out empty (its exit lets go of every held key), walks right
     * into it and boards it with up; the ride takes the keys.
     */
    static void board(Player ride) {
        GameHarness.until("ride waiting", 10, () -> !ride.isPlayerInControl());
        hold(Input.Keys.RIGHT, "at the ride", () -> ViewGameplay.getPlayer().vehicleToEnter == ride);
        hold(Input.Keys.UP, "in the ride", () -> ViewGameplay.playerManager.getActivePlayer() == ride && ViewGameplay.getPlayer().hidden);
    }

    /** Down and jump put the player back on foot beside the ride. */
    static void leave(Player ride) {
        PlayRunTest.key(Input.Keys.DOWN, true);
        PlayRunTest.key(Input.Keys.SPACE, true);
        GameHarness.until("on foot", 5, () -> ViewGameplay.playerManager.getActivePlayer() == ViewGameplay.getPlayer() && !ViewGameplay.getPlayer().hidden);
        PlayRunTest.key(Input.Keys.DOWN, false);
        PlayRunTest.key(Input.Keys.SPACE, false);
        GameHarness.run(() -> assertTrue(Math.abs(ViewGameplay.getPlayer().position.x - ride.position.x) < 100));
    }

    static boolean bullet(boolean byDrone) {
        for (Entity e : PolygonMap.getInstance().entityList) {
            if (e instanceof Bullet && ((Bullet) e).firedByDrone == byDrone) {
                return true;
            }
        }
        return false;
    }

    /**
     * Walking into the waiting tank and pressing up boards it: the tank takes the keys, drives
     * right and fires; down and jump put the player back on foot beside it.
     */
    @Test
    public void ride1TheTankIsBoardedDrivenFiredAndLeft() {
        board(tank());
        float x = GameHarness.call(() -> tank().position.x);
        hold(Input.Keys.RIGHT, "driving", () -> tank().position.x > x + 100);
        hold(Input.Keys.J, "tank fires", () -> bullet(false));
        leave(tank());
    }

    /**
     * The owned drone came with the player at the level's start, keeps beside it and fires at the
     * first wave's soldiers.
     */
    @Test
    public void ride2TheOwnedDroneFollowsAndShoots() {
        GameHarness.run(() -> assertTrue(ViewGameplay.getPlayer().hasDrone(MachineGunDrone.TYPE)));
        PlayRunTest.key(Input.Keys.RIGHT, true);
        GameHarness.until("at the switch", 20, () -> ViewGameplay.getPlayer().position.x > 2400);
        PlayRunTest.key(Input.Keys.RIGHT, false);
        GameHarness.run(() -> assertTrue(Math.abs(ViewGameplay.getPlayer().drones.get(0).position.x - ViewGameplay.getPlayer().position.x) < 800));
        GameHarness.until("drone fires", 30, () -> bullet(true));
    }

    /**
     * In mission 3 the aircraft beside the start is boarded, flown up and right, far past where it
     * was boarded, fires its machine gun (shoot) and a missile (jump), is left and boarded again
     * there.
     */
    @Test
    public void ride3TheAircraftIsBoardedFlownFiredAndLeft() {
        startMission(3, "aircraft1");
        Player aircraft = ride("aircraft1");
        board(aircraft);
        float y = GameHarness.call(() -> aircraft.position.y);
        hold(Input.Keys.UP, "flying up", () -> aircraft.position.y < y - 100);
        hold(Input.Keys.RIGHT, "flying right", () -> aircraft.position.x > 2500);
        hold(Input.Keys.J, "machine gun fires", () -> bullet(PlayerTankMachineGunBullet.class));
        hold(Input.Keys.SPACE, "missile fires", () -> bullet(AircraftMissile.class));
        leave(aircraft);
        hold(Input.Keys.UP, "in it again", () -> ViewGameplay.playerManager.getActivePlayer() == aircraft);
    }

    /**
     * In mission 4 the submarine beside the start is boarded, rises, dives to the ground and moves
     * right, far past where it was boarded, fires its machine gun (shoot) and its laser spread
     * (jump) without turning round, and is left.
     */
    @Test
    public void ride4TheSubmarineIsBoardedSwumFiredAndLeft() {
        startMission(4, "submarine1");
        Player submarine = ride("submarine1");
        board(submarine);
        float y = GameHarness.call(() -> submarine.position.y);
        hold(Input.Keys.UP, "rising", () -> submarine.position.y < y - 100);
        hold(Input.Keys.DOWN, "diving", () -> submarine.position.y > y - 50);
        // held on, the dive ends on the ground, where it was
        float x = GameHarness.call(() -> submarine.position.x);
        PlayRunTest.key(Input.Keys.DOWN, true);
        GameHarness.frames(120);
        PlayRunTest.key(Input.Keys.DOWN, false);
        GameHarness.run(() -> {
            assertEquals(x, submarine.position.x, 1);
            assertEquals(600, submarine.position.y + submarine.collisionBottomOffset, 5);
        });
        hold(Input.Keys.RIGHT, "swimming right", () -> submarine.position.x > 2500);
        hold(Input.Keys.J, "machine gun fires", () -> bullet(PlayerTankMachineGunBullet.class));
        int facing = GameHarness.call(() -> submarine.facingDirection);
        hold(Input.Keys.SPACE, "lasers fire", () -> bullet(LaserBullet.class));
        GameHarness.run(() -> assertEquals(facing, submarine.facingDirection));
        leave(submarine);
    }
}
