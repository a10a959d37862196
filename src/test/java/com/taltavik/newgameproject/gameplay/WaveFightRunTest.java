package com.taltavik.newgameproject.gameplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input;
import com.taltavik.GameHarness;
import com.taltavik.gamemanager.Entity;
import com.taltavik.gamemanager.GameManager;
import com.taltavik.gamemanager.PolygonMap;
import com.taltavik.newgameproject.LevelInfo;
import com.taltavik.newgameproject.PowerUps;
import com.taltavik.newgameproject.ScoreManager;
import com.taltavik.newgameproject.Coin;
import com.taltavik.newgameproject.Constants;
import com.taltavik.newgameproject.hud.HUDManager;
import com.taltavik.newgameproject.player.PlayerProfile;
import com.taltavik.newgameproject.WaveManager;
import com.taltavik.newgameproject.enemies.EnemyCustomAnim;
import com.taltavik.newgameproject.views.ViewGameplay;
import com.taltavik.platform.Storage;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;

/**
 * One run of a new install's prologue, fought with the keyboard: its fade-in, the pick-up on the
 * way, the wave's two soldiers struck down, the level's end into the story view, saved as played.
 */
@RunWith(GameHarness.NewProcess.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class WaveFightRunTest {

    @BeforeClass
    public static void start() {
        GameHarness.start();
        GameHarness.until("prologue's fade-in", 40, () -> ViewGameplay.currentScreen != null && ViewGameplay.currentScreen.id == 415);
        GameHarness.until("play", 40, () -> GameManager.currentView instanceof ViewGameplay && ViewGameplay.currentScreen == null);
    }

    @AfterClass
    public static void stop() {
        GameHarness.stop();
    }

    static Entity enemy(int i) {
        return ((WaveManager) PolygonMap.entitiesByName.get("waves")).currentWave.entities.get(i);
    }

    /**
     * Runs up to the wave's enemy i and strikes until it is down.
     */
    static void strikeDown(int i) {
        PlayRunTest.key(Input.Keys.RIGHT, true);
        GameHarness.until("at the enemy", 20, () -> ViewGameplay.getPlayer().position.x > enemy(i).position.x - 30);
        PlayRunTest.key(Input.Keys.RIGHT, false);
        PlayRunTest.strikeUntil("enemy " + i + " still up", () -> enemy(i).health <= 0);
    }

    /**
     * Running on, the player reaches the power-up lying on the way: it is drawn to the player.
     */
    @Test
    public void fight1ThePowerUpOnTheWayIsDrawnToThePlayer() {
        PowerUps powerUp = GameHarness.call(() -> {
            for (Entity e : PolygonMap.getInstance().entityList) {
                if (e instanceof PowerUps) {
                    return (PowerUps) e;
                }
            }
            return null;
        });
        assertTrue(GameHarness.call(() -> !powerUp.isAttracted));
        PlayRunTest.key(Input.Keys.RIGHT, true);
        GameHarness.until("power-up drawn in", 20, () -> powerUp.isAttracted);
        PlayRunTest.key(Input.Keys.RIGHT, false);
    }

    /**
     * Struck, the soldier the player reaches goes down at once; each soldier down counts one kill.
     */
    @Test
    public void fight2AStruckEnemyOfTheWaveDiesAndCounts() {
        PlayRunTest.key(Input.Keys.RIGHT, true);
        GameHarness.until("first wave on", 30, () -> ((WaveManager) PolygonMap.entitiesByName.get("waves")).currentWave != null);
        GameHarness.run(() -> assertEquals("1", HUDManager.waveInfo.leftDigitBone.getAttachment().getName()));
        float kills = GameHarness.call(ScoreManager::getEnemyKills);
        strikeDown(0);
        GameHarness.run(() -> {
            assertEquals(0, enemy(0).health, 0);
            assertEquals(EnemyCustomAnim.STATE_DIE, ((EnemyCustomAnim) enemy(0)).currentState.id);
            assertEquals(kills + (enemy(1).health > 0 ? 1 : 2), ScoreManager.getEnemyKills(), 0);
            // the strikes that landed count in the combo
            assertTrue(ScoreManager.getComboHits() > 0);
        });
        GameHarness.until("coins dropped", 10, () -> {
            for (Entity e : PolygonMap.getInstance().entityList) {
                if (e instanceof Coin) {
                    return true;
                }
            }
            return false;
        });
    }

    /**
     * With the wave's last soldier down, the banner counts the wave and plays "wave complete"; the
     * level's end fades out (410), marks the prologue done, unlocks the first mission and opens
     * the story view (506).
     */
    @Test
    public void fight3TheWavesEndFadesOutIntoTheStoryView() {
        strikeDown(1);
        GameHarness.until("wave complete", 10, () -> HUDManager.waveInfo.skeleton.currentAnimation == Constants.HUD_WAVE_COUNT.WAVE_CLEAR_ENTER);
        assertEquals(1, (int) GameHarness.call(PlayerProfile::getSessionCounter));
        GameHarness.until("fade-out", 20, () -> ViewGameplay.currentScreen != null && ViewGameplay.currentScreen.id == 410);
        GameHarness.until("story view", 20, () -> GameManager.currentView.viewId == 506);
        GameHarness.run(() -> {
            assertEquals(1, LevelInfo.getCurrentLevel().getId());
            assertEquals(1, LevelInfo.getLastUnlockedLevel());
            assertEquals("true", Storage.load("prologuePlayed", "false"));
            // the prologue's checkpoint is not where mission 1 starts
            assertEquals(null, ViewGameplay.checkpointInfo);
        });
    }
}
