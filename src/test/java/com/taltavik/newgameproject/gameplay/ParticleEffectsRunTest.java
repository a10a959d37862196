/*
 * Starts mission 14 with the wide gun and checks how VFXData.parseAdditive names a timeline: the
 * leading timelineFX/ is dropped, and a path with no effect gives null. The player then runs right
 * firing, with health reset to 100 on every poll, until an air/enemyChaserImpact effect is
 * showing. After the keys are released, every particle effect must leave the map and return to its
 * pool. Both helpers are also used by MapEntitiesRunTest for its platform's blast debris.
 */
package com.taltavik.newgameproject.gameplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.badlogic.gdx.Input;
import com.taltavik.GameHarness;
import com.taltavik.gamemanager.Entity;
import com.taltavik.gamemanager.PolygonMap;
import com.taltavik.gamemanager.Utility;
import com.taltavik.newgameproject.GunSlotAndEquip;
import com.taltavik.newgameproject.ParticleFX;
import com.taltavik.newgameproject.VFXData;
import com.taltavik.newgameproject.views.ViewGameplay;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * Mission 14 with the wide gun: the enemy bullets that the player's shots bring down show their
 * particle impact where they end; each effect plays out and goes back to its pool.
 */
@RunWith(GameHarness.NewProcess.class)
public class ParticleEffectsRunTest {

    @AfterClass
    public static void stop() {
        GameHarness.stop();
    }

    /** The named effect, in the map, shown, in view and with particles alive. */
    static ParticleFX showing(String name) {
        for (Entity e : PolygonMap.getInstance().entityList) {
            // A match needs the folder to end in the name plus a slash, so blast/small matches a
            // folder ending blast/small/ but not blast/smaller/; only the first emitter's live
            // particles are counted.
            if (e instanceof ParticleFX && !e.hidden && ((ParticleFX) e).effect != null
                    && ((ParticleFX) e).effect.folder.endsWith(name + "/") && Utility.isInside(e, PolygonMap.viewRect)
                    && ((ParticleFX) e).effect.effect.getEmitters().get(0).getActiveCount() > 0) {
                return (ParticleFX) e;
            }
        }
        return null;
    }

    static boolean allFreed() {
        for (Entity e : PolygonMap.getInstance().entityList) {
            if (e instanceof ParticleFX) {
                return false;
            }
        }
        // With none left in the map, every pooled instance must be back among the free objects, so
        // one still held elsewhere keeps this false.
        return ParticleFX.pool.freeObjects.get(ParticleFX.class).size() == ParticleFX.POOL_SIZE;
    }

    @Test
    public void shotDownEnemyBulletsShowTheirImpactWhichPlaysOutAndIsFreed() {
        RideDroneRunTest.startWithLivesInMission(14, "truck", () -> GunSlotAndEquip.equipGun("wideGun", 0, true));
        GameHarness.run(() -> {
            assertEquals("blood/sideBlood_smallGuy", VFXData.parseAdditive("timelineFX/blood/sideBlood_smallGuy").timelineName);
            assertNull("a missing effect gives no data", VFXData.parseAdditive("timelineFX/blood/none"));
        });
        PlayRunTest.key(Input.Keys.RIGHT, true);
        PlayRunTest.key(Input.Keys.J, true);
        GameHarness.until("an impact showing", 60, () -> {
            ViewGameplay.getPlayer().health = 100;
            return showing("air/enemyChaserImpact") != null;
        });
        PlayRunTest.key(Input.Keys.J, false);
        PlayRunTest.key(Input.Keys.RIGHT, false);
        GameHarness.until("every effect played out and freed", 10, () -> {
            ViewGameplay.getPlayer().health = 100;
            return allFreed();
        });
    }
}
