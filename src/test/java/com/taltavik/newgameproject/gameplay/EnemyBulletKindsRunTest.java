/*
 * Walks the player right through mission 14 past its vehicles, gathering the class names of every
 * non-player bullet found in the map on each poll. Each poll records the lowest health seen and
 * then restores health to 100, keeping the player alive while any hit between polls still counts.
 * The test passes when the gathered names match the expected list and at least one hit landed.
 */
package com.taltavik.newgameproject.gameplay;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.Input;
import com.taltavik.GameHarness;
import com.taltavik.gamemanager.Entity;
import com.taltavik.gamemanager.PolygonMap;
import com.taltavik.newgameproject.bullets.Bullet;
import com.taltavik.newgameproject.views.ViewGameplay;
import java.util.Set;
import java.util.TreeSet;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * Mission 14 from its start, walking right past the vehicle enemies: the spawners hung on them
 * fire every enemy bullet kind their bulletTypeName names, and the shots hurt the player.
 */
@RunWith(GameHarness.NewProcess.class)
public class EnemyBulletKindsRunTest {

    @Test
    public void theVehicleSpawnersFireEachBulletKind() {
        RideDroneRunTest.startWithLivesInMission(14, "truck");
        // Sorted, so toString gives the alphabetical list compared below.
        Set<String> fired = new TreeSet<>();
        // An array so the lambda can update it; starting at 100 means any hit drops it.
        float[] lowest = {100};
        PlayRunTest.key(Input.Keys.RIGHT, true);
        GameHarness.until("past the vehicles", 60, () -> {
            lowest[0] = Math.min(lowest[0], ViewGameplay.getPlayer().health);
            ViewGameplay.getPlayer().health = 100;
            for (Entity e : PolygonMap.getInstance().entityList) {
                if (e instanceof Bullet && !((Bullet) e).isPlayerBullet) {
                    fired.add(e.getClass().getSimpleName());
                }
            }
            return ViewGameplay.getPlayer().position.x > 4100;
        });
        PlayRunTest.key(Input.Keys.RIGHT, false);
        assertEquals("[AirTargetMissiles, BazookaBullet, BouncyBallBullet, BugBossRoofBomb, CannonBallBullet, EnergyWave, EnergyWaveJumBoss, "
                + "HelicopterBombBullet, KomodoAirBullet, KomodoMissile, LaserBullet, MachineGunBullet, MagneticBullets, RoundingBullet]", fired.toString());
        GameHarness.run(() -> org.junit.Assert.assertTrue("the shots hurt", lowest[0] < 100));
        GameHarness.stop();
    }
}
