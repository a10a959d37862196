package com.taltavik.newgameproject.gameplay;

import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input;
import com.taltavik.GameHarness;
import com.taltavik.gamemanager.Entity;
import com.taltavik.gamemanager.PolygonMap;
import com.taltavik.newgameproject.BulletSpawner;
import com.taltavik.newgameproject.ExplosionFrame;
import com.taltavik.newgameproject.FireVFX;
import com.taltavik.newgameproject.Parachute;
import com.taltavik.newgameproject.VFX;
import com.taltavik.newgameproject.bullets.enemybullets.CustomBullet;
import com.taltavik.newgameproject.enemies.Enemy;
import com.taltavik.newgameproject.views.ViewGameplay;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;

/**
 * One run of mission 7 from its start, walking right: a soldier parachutes down, the bomber's
 * death sets off explosions, a soldier explodes and sets
 * the one beside it on fire, two spawners hurt the player with bullets and with a laser, and the
 * fight's bomber attacks with blasts along its formation.
 */
@RunWith(GameHarness.NewProcess.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class EnemyKindsRunTest {

    @BeforeClass
    public static void start() {
        RideDroneRunTest.startWithLivesInMission(7, "spawner1");
    }

    @AfterClass
    public static void stop() {
        GameHarness.stop();
    }

    static Enemy enemy(String name) {
        return (Enemy) PolygonMap.entitiesByName.get(name);
    }

    static boolean present(Class<?> type) {
        for (Entity e : PolygonMap.getInstance().entityList) {
            if (type.isInstance(e)) {
                return true;
            }
        }
        return false;
    }

    /** Walks right until the player is past x, then waits there until hurt. */
    static void hurtAt(float x, String what) {
        RideDroneRunTest.hold(Input.Keys.RIGHT, "at " + what, () -> ViewGameplay.getPlayer().position.x > x);
        float health = GameHarness.call(() -> ViewGameplay.getPlayer().health);
        GameHarness.until(what + " hurts the player", 20, () -> ViewGameplay.getPlayer().health < health);
    }

    /** The soldier over the start drops in on a parachute, lands and lets go of it. */
    @Test
    public void kinds1ASoldierParachutesDown() {
        GameHarness.until("parachute", 10, () -> enemy("paraEnemy").parent instanceof Parachute);
        GameHarness.until("landed", 20, () -> !(enemy("paraEnemy").parent instanceof Parachute) && enemy("paraEnemy").position.y > 500);
    }

    /** Walking up to the bomber strikes it down (its switch); it sets off explosions as it dies. */
    @Test
    public void kinds2TheBomberExplodesAsItDies() {
        Enemy bomber = enemy("bomber");
        RideDroneRunTest.hold(Input.Keys.RIGHT, "bomber killed", () -> bomber.health <= 0);
        GameHarness.until("die explosions", 10, () -> bomber.dieExplosions.running);
    }

    /**
     * Walking up to the exploder blows it up: its explosion hurts the player and sets the
     * armoured soldier beside it on fire.
     */
    @Test
    public void kinds3AnExplosionHurtsAndSetsOnFire() {
        float health = GameHarness.call(() -> ViewGameplay.getPlayer().health);
        RideDroneRunTest.hold(Input.Keys.RIGHT, "explosion", () -> present(ExplosionFrame.class) || enemy("exploder").health <= 0);
        GameHarness.until("player hurt", 10, () -> ViewGameplay.getPlayer().health < health);
        GameHarness.until("fire", 10, () -> enemy("armoured").fireBurn.isBurning && present(FireVFX.class));
    }

    /** The spawner fires bullets at the player, and they hurt. */
    @Test
    public void kinds4TheSpawnersBulletsHurtThePlayer() {
        GameHarness.until("bullets", 10, () -> PolygonMap.getInstance().enemyBullets.size() > 0 && PolygonMap.getInstance().enemyBullets.get(0) instanceof CustomBullet);
        hurtAt(1850, "the spawner's bullets");
    }

    /** The laser spawner's beam hurts the player walking through it. */
    @Test
    public void kinds5TheLaserHurtsThePlayer() {
        BulletSpawner laser = (BulletSpawner) PolygonMap.entitiesByName.get("laserSpawner");
        GameHarness.run(() -> assertTrue(laser.laserBeam.isFiring()));
        hurtAt(2150, "the laser");
    }

    /**
     * At the fight, the first wave's bomber attacks: its attack sets off blasts along its formation.
     * A blast that has played out leaves the map and is free in the effect pool again.
     */
    @Test
    public void kinds6TheWaveBomberBlastsAlongItsFormation() {
        Enemy bomber = enemy("waveBomber");
        RideDroneRunTest.hold(Input.Keys.RIGHT, "at the fight", () -> ViewGameplay.getPlayer().position.x > 2500);
        GameHarness.until("formation blasts", 30, () -> bomber.formationBlasts.queued.size() > 0);
        VFX[] blast = new VFX[1];
        GameHarness.until("a blast", 5, () -> {
            for (Entity e : PolygonMap.getInstance().entityList) {
                if (e instanceof VFX && ((VFX) e).owner == bomber) {
                    blast[0] = (VFX) e;
                    return true;
                }
            }
            return false;
        });
        GameHarness.until("the blast back in its pool", 10, () -> !PolygonMap.getInstance().entityList.contains(blast[0])
                && VFX.vfxPool.freeObjects.get(VFX.class).contains(blast[0]));
    }
}
